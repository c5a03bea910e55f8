package unnamed;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's launch parameters (the ad service is not rebuilt): the launch type
 * and the GMSG parameters.
 */
public final class AdLaunchParams {
	public final String type;
	public final HashMap parameters;

	public AdLaunchParams(String type, HashMap parameters) {
		this.type = type;
		this.parameters = parameters;
	}
}
