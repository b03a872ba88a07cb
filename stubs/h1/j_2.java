// Stand-in for the ad SDK's full-screen callback: b() is called when the ad has been closed.
package h1;

public interface j_2 {
	void b();
}
