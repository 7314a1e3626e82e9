/*
 * Serializable pair of a match and a theme style id, read from both the internal save and saved
 * match files. An unset chosenTheme stays 0, which readers map to black.
 */
package com.belnebex.pocketscorer;

import com.belnebex.pocketscorer.model.Match;

import java.io.Serializable;

public class WrapperObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	Match match;
	int chosenTheme;
	public WrapperObject(Match match)
	{
		this.match = match;
	}
	public Match getMatch() 
	{
		return match;
	}
	public int getChosenTheme() 
	{
		return chosenTheme;
	}
	public void setChosenTheme(int chosenTheme) 
	{
		this.chosenTheme = chosenTheme;
	}
}
