/*
 * Error-capable response that wraps a collection of results, starting from an empty ArrayList
 * unless the caller supplies a collection.
 */
package com.zendelix.music.common.response;

import java.util.ArrayList;
import java.util.Collection;

public class BasicResponseWithObjectsList<T> extends BasicResponse {
	
	private Collection<T> list;

	public BasicResponseWithObjectsList() {
		setList(new ArrayList<T>());
	}
	
	public BasicResponseWithObjectsList(Collection<T> list) {
		setList(list);
	}
	public Collection<T> getList() {
		return list;
	}

	public void setList(Collection<T> list) {
		this.list = list;
	}
	
	public void add(T obj) {
		// Recreates the list if it was set to null, so add still works after setList(null).
		if(list == null) {
			list = new ArrayList<T>();
		}
		
		list.add(obj);
	}

	public void addAll(Collection<T> objs) {
		// Appends to whatever collection is current, including one handed to the constructor or
		// setList.
		list.addAll(objs);
	}
}
