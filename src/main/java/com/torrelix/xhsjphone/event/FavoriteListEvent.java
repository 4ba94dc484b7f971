/*
 * Wraps a favorites list, storing the given list reference rather than a copy.
 */
package com.torrelix.xhsjphone.event;

import com.torrelix.xhsjphone.model.Favorite;

import java.util.List;

public class FavoriteListEvent {

	public FavoriteListEvent(List<Favorite> data){
		this.data = data;
	}
	
	private List<Favorite> data;

	public List<Favorite> getData() {
		return data;
	}

	
}
