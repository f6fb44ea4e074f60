package com.zendelix.music.common.response;

/**
 * An element paired with its type.
 * @param <TObj> The element info
 */
public class ResponseItem<TObj> {
	/**
	 * type is a plain int code; nothing here checks it against the object's class.
	 */
	protected int type;
	protected TObj object;
	
	public ResponseItem() {
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public TObj getObject() {
		return object;
	}
	public void setObject(TObj object) {
		this.object = object;
	}
	
	public ResponseItem(int type, TObj object) {
		this.type = type;
		this.object = object;
	}
}
