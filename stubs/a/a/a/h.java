// Stand-in for the quick-action popup library: the item listener.
package a.a.a;

public interface h {
	void a(d source, int pos, int actionId);
}
