/*
 * Holds one AdLoadListener in a public field that setAdParams replaces.
 */
package unnamed;

public class AdParamsHolder {

	public AdLoadListener adParams;

	public void setAdParams(AdLoadListener adParams) {
		this.adParams = adParams;
	}
}
