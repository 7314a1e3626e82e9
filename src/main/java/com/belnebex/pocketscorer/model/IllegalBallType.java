/*
 * Lists the two kinds of illegal delivery, each with a display description, a one-character
 * notation and the extra runs it adds, which a ball counts in its total extras.
 */
package com.belnebex.pocketscorer.model;

import java.io.Serializable;

public enum IllegalBallType implements Serializable {
	NO_BALL("No Ball", 'N', 1), WIDE_BALL("Wide Ball", 'W', 1);

	private static final long serialVersionUID = 1L;

	private String description;
	private char notation;
	private int extra;

	private IllegalBallType(String description, char notation, int extra) {
		this.description = description;
		this.notation = notation;
		this.extra = extra;
	}

	public String getDescription() {
		return description;
	}

	public char getNotation() {
		return notation;
	}

	public int getExtra() {
		return extra;
	}
}
