// Stand-in for the ad SDK's load error; the stand-in loader never fails.
package h1;

public class k_2 {
}
