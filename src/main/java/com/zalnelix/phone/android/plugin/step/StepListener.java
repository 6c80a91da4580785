/*
 * Declares two no-argument callbacks, onStep and passValue, that implementers must supply.
 */
package com.zalnelix.phone.android.plugin.step;

public interface StepListener {
	
	public void onStep();
	
	public void passValue();

}
