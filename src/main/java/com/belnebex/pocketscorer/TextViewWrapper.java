/*
 * A TextView tagged with the over and ball indexes it was created for, with a background taken
 * from the current theme's text view selector. The drawable is mutated so that its state changes
 * do not spread to other views sharing it. applyTheme must have run first.
 */
package com.belnebex.pocketscorer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewWrapper extends TextView
{
	private int overIndex;
	private int ballIndex;

	public TextViewWrapper(Context context, int overIndex, int ballIndex)
	{
		super(context);
		this.overIndex = overIndex;
		this.ballIndex = ballIndex;
		Drawable tvDrawable = context.getResources().getDrawable(
				MyApplication.getCurrentThemeWrapper().tvSelector);
		tvDrawable.mutate();
		setBackgroundDrawable(tvDrawable);
	}
	public int getOverIndex() 
	{
		return overIndex;
	}
	public int getBallIndex() 
	{
		return ballIndex;
	}
}
