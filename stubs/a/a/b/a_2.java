// Stand-in for the name popup library: one item.
package a.a.b;

public class a_2 {
	final int id;
	private final String title;

	public a_2(int id, String title) {
		this.id = id;
		this.title = title;
	}

	/** The title. */
	public String a() {
		return title;
	}
}
