package boxing.Fighting.Championship.game.bean;

/** One promoted app of the promotion server's list. */
public class App {

	private String img;
	private String type;
	private String url;

	public App(String img, String type, String url) {
		this.img = img;
		this.type = type;
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
