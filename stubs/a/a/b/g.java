// Stand-in for the name popup library: the dismiss listener.
package a.a.b;

public interface g {
	void a();
}
