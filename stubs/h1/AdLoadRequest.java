// Stand-in for the ad SDK's ad request (also called f_2 by the code): no targeting, nothing to carry.
package h1;

public class AdLoadRequest {

	public static class Builder {
		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
