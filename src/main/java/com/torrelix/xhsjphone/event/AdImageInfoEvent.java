/*
 * Carries a list of ad image infos. The constructor keeps the caller's list reference rather than
 * a copy.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.AdImageInfo;

import java.util.List;

public class AdImageInfoEvent {

	public AdImageInfoEvent(List<AdImageInfo> infos){
		this.infos = infos;
	}

	private List<AdImageInfo> infos;

	public List<AdImageInfo> getInfos() {
		return infos;
	}
	
}
