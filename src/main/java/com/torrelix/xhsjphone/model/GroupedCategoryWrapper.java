/*
 * Adds a fixed group id and a settable path to the paging flags inherited from PageWrapper.
 */
package com.torrelix.xhsjphone.model;

public class GroupedCategoryWrapper extends PageWrapper{

    private final Long id;
    private String path;


    public GroupedCategoryWrapper(Long id) {
        this.id = id;
    }

	public Long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
        this.path= path;
    }

    
    
}
