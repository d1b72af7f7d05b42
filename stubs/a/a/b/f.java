// Stand-in for the name popup library: the item listener.
package a.a.b;

public interface f {
	void a(d source, int position, int itemId);
}
