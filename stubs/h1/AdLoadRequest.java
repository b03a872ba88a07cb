// Stand-in for the ad SDK's ad request, which the first commit also named f_2: no targeting, nothing to carry.
package h1;

public class AdLoadRequest {

	public static class Builder {
		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
