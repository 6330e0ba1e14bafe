/* Stand-in for the calling SDK's SIP core: the factory in use, installed by initialize(). */
package com.beltanex.core;

public class FYSipCoreFactoryImpl extends CoreFactory {

	public static void initialize() {
		synchronized (CoreFactory.class) {
			if (!(instance instanceof FYSipCoreFactoryImpl)) {
				instance = new FYSipCoreFactoryImpl();
			}
		}
	}
}
