// Stand-in for vivo's game SDK (sign-in, real name, billing), which no registry here serves.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
	void process(List<OrderResultInfo> orders);
}
