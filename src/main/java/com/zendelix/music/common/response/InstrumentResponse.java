/*
 * An instrument's id, its category id and its name. The empty constructor leaves both ids at 0 and
 * the name null.
 */
package com.zendelix.music.common.response;

public class InstrumentResponse {
	protected long instrumentId;
	protected long categoryId;
	protected String name;

	public InstrumentResponse() {
	}

	public InstrumentResponse(long instrumentId, long categoryId, String name) {
		this.instrumentId = instrumentId;
		this.categoryId = categoryId;
		this.name = name;
	}

	public long getInstrumentId() {
		return instrumentId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Copies the given instrument into this one and returns this.
	 */
	public InstrumentResponse update(InstrumentResponse instrument) {
		// A null argument throws here, before any field changes; passing this object itself leaves
		// it unchanged.
		instrumentId = instrument.instrumentId;
		categoryId = instrument.categoryId;
		name = instrument.name;
		return this;
	}
}
