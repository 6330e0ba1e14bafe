/*
 * Pairs a search time with the keyword searched, both as Strings; unlike the other models it does
 * not extend BaseModel and has no toString.
 */
package com.nortatec.app.model.company;

public class SearchHistory {

	/**
	 * Takes the time first, then the keyword; swapping them still compiles because both are
	 * Strings.
	 */
	public SearchHistory(String searchTime, String keyWorld) {
		super();
		this.searchTime = searchTime;
		this.keyWorld = keyWorld;
	}
	public SearchHistory() {
		super();
	}
	private String searchTime;
	private String keyWorld;
	
	public String getKeyWorld() {
		return keyWorld;
	}
	public String getSearchTime() {
		return searchTime;
	}
	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}
	
	
}
