// Stand-in for the ad SDK's ad request, also named f_2 in the first commit: it carries nothing.
package h1;

public class AdLoadRequest {

	public static class Builder {
		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
