/*
 * Holds the two side names, venue, date and the ordered innings along with which one is current;
 * the constructor calls addInning, so a new match already has one empty innings that is current.
 */
package com.belnebex.pocketscorer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Match implements Serializable {

	
	private static final long serialVersionUID = 1L;
	private String side1;
	private String side2;
	private String venue;
	private Date date;
	private List<Inning> innings = new ArrayList<Inning>();
	private Inning currentInning;

	public Match() {
		addInning();
	}

	public String getSide1() {
		return side1;
	}

	public void setSide1(String side1) {
		this.side1 = side1;
	}

	public String getSide2() {
		return side2;
	}

	public void setSide2(String side2) {
		this.side2 = side2;
	}

	/**
	 * Will never return null.
	 * 
	 * @return new inning
	 */
	public Inning addInning() {
		Inning newInning = new Inning();
		innings.add(newInning);
		currentInning = newInning;
		return currentInning;
	}

	/**
	 * Accepts any inning, including one not in the innings list, which stays unchanged.
	 */
	public void setCurrentInning(Inning currInning) {
		this.currentInning = currInning;
	}

	public Inning getCurrentInning() {
		return currentInning;
	}

	public List<Inning> getInnings() {
		return innings;
	}

}
