/*
 * Carries paging state for a list: the current page number, element counts, the page total, and
 * the first, last, previous and next flags. Callers set each value independently.
 */
package com.torrelix.xhsjphone.model;

public class PageWrapper {
	private boolean isFirstPage;

	private boolean hasNextPage;

	private boolean hasPreviousPage;

	private boolean isLastPage;

	/**
	 * Starts at 1, while every other field starts at 0 or false. The setters never check that the
	 * flags agree with number and totalPages.
	 */
	private int number = 1;

	private int numberOfElements;

	private int totalElements;

	private int totalPages;

	public int getNumber() {
		return number;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}

	public int getTotalElements() {
		return totalElements;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public boolean isFirstPage() {
		return isFirstPage;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public boolean isHasPreviousPage() {
		return hasPreviousPage;
	}

	public boolean isLastPage() {
		return isLastPage;
	}

	/**
	 * Setter names drop the is prefix, so isFirstPage pairs with setFirstPage and isHasNextPage
	 * pairs with setHasNextPage.
	 */
	public void setFirstPage(boolean value) {
		this.isFirstPage = value;
	}

	public void setHasNextPage(boolean value) {
		this.hasNextPage = value;
	}

	public void setHasPreviousPage(boolean value) {
		this.hasPreviousPage = value;
	}

	public void setLastPage(boolean value) {
		this.isLastPage = value;
	}

	public void setNumber(int value) {
		this.number = value;
	}

	public void setNumberOfElements(int value) {
		this.numberOfElements = value;
	}

	public void setTotalElements(int value) {
		this.totalElements = value;
	}

	public void setTotalPages(int value) {
		this.totalPages = value;
	}

}
