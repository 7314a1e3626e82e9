/*
 * Holds the app-wide scorer state (the live match, the chosen theme and a toast handle) and moves
 * matches between memory and storage. serializeMatch writes the live match and theme id together
 * to a private internal file, and deserializeMatch reads them back. saveMatch, loadMatch,
 * deleteMatch and generatePdf work on named files in the match and PDF folders under the app's
 * external files directory. The theme id is static, so applyTheme, getCurrentThemeWrapper and the
 * save routines share one value, and applyTheme must run before getCurrentThemeWrapper returns
 * anything. Storage routines report failure by toast and a null or unchanged result.
 */
package com.belnebex.pocketscorer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.belnebex.pocketscorer.model.Inning;
import com.belnebex.pocketscorer.model.Match;
import com.belnebex.pocketscorer.util.Helper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application
{
	/**
	 * Set by the constructor so static helpers such as getStaticResources can reach the running
	 * application without a context argument.
	 */
	private static Application application; 
	private Match match;
	/**
	 * The toast most recently shown by showToast, kept so the next call can cancel it.
	 */
	private Toast lastToast;
	private Tracker appTracker;

	public Match getMatch()
	{
		return match;
	}
	
	public void setMatch(Match match)
	{
		this.match = match;
	}
	
	public MyApplication()
	{
		application = this;
	}
	
	
	/**
	 * Style resource id of the active theme; static, so every activity and TextViewWrapper sees
	 * the same choice. deserializeMatch and loadMatch overwrite it from saved data.
	 */
	static int currentTheme = R.style.BlackAppTheme;
	
	/**
	 * Keyed by style id and filled by the first applyTheme call; empty until then, so lookups
	 * return null before that.
	 */
	private static HashMap<Integer, ThemeWrapper> themesMap = new HashMap<Integer, ThemeWrapper>();
	/**
	 * Maps each theme to the one after it in the cycle Black, Green, Blue, then back to Black.
	 */
	private static HashMap<Integer, ThemeWrapper> themesToggleMap = new HashMap<Integer, ThemeWrapper>();
	
	public static ThemeWrapper getCurrentThemeWrapper()
	{
		return themesMap.get(currentTheme);
	}
	
	// Sets the activity's theme, switching to the next one first if a change was requested
	public ThemeWrapper applyTheme(Activity activity)
	{
		// Both maps are built only on the first call; later calls reuse them because they are
		// static.
		if( themesMap.size() == 0)
		{
			themesMap.put(R.style.GreenAppTheme, new ThemeWrapper(R.style.GreenAppTheme, R.drawable.green_layout_bg
					, R.drawable.green_button_pressed, R.drawable.green_button_selector, R.drawable.green_tv_selector));
			themesMap.put(R.style.BlackAppTheme, new ThemeWrapper(R.style.BlackAppTheme, R.drawable.black_layout_bg
					, R.drawable.gray_button_pressed, R.drawable.gray_button_selector, R.drawable.black_tv_selector));
			themesMap.put(R.style.BlueAppTheme, new ThemeWrapper(R.style.BlueAppTheme, R.drawable.blue_layout_bg
					, R.drawable.blue_button_pressed, R.drawable.blue_button_selector, R.drawable.blue_tv_selector));
			
			themesToggleMap.put(R.style.BlackAppTheme, themesMap.get(R.style.GreenAppTheme) );
			themesToggleMap.put(R.style.GreenAppTheme, themesMap.get(R.style.BlueAppTheme) );
			themesToggleMap.put(R.style.BlueAppTheme, themesMap.get(R.style.BlackAppTheme) );
		}
		// A pending request moves one step, e.g. Green becomes Blue. The flag is cleared so the
		// next activity does not move again, and the match is saved so the new theme id is stored
		// with it.
		if(themeChanged)
		{
			currentTheme = themesToggleMap.get(currentTheme).theme;
			themeChanged = false;
			serializeMatch();
		}
		
		ThemeWrapper wrapper = themesMap.get(currentTheme);
		// fall back to the black theme for an unknown theme id
		if(wrapper == null)
		{
			wrapper = themesMap.get(currentTheme = R.style.BlackAppTheme);
		}
		
		// setTheme only takes effect if it runs before the activity inflates its views.
		activity.setTheme(currentTheme);
		return wrapper;
	}
	
	/**
	 * Set outside this method to request one step through the theme cycle on the next applyTheme
	 * call.
	 */
	boolean themeChanged;
	
	/**
	 * Overwrites the internal save file with the live match wrapped together with the current
	 * theme id; any failure is only printed and never reported to the caller.
	 */
	public void serializeMatch()
	{
		try
		{
			  ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(".pocketscorer.save", Activity.MODE_PRIVATE));
			  WrapperObject object = new WrapperObject(match);
			  object.setChosenTheme(currentTheme);
			  oos.writeObject(object);
			  oos.flush();
			  oos.close();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	public Match deserializeMatch()
	{
		ObjectInputStream ois = null;
		try
		{
			  // If any step of reading or casting fails, the empty catch leaves match and
			  // currentTheme as they were, so the caller gets the previous in-memory match,
			  // possibly null.
			  ois = new ObjectInputStream(openFileInput(".pocketscorer.save"));
			  WrapperObject object = (WrapperObject)ois.readObject();
			  match = object.getMatch();
			  // A zero theme id means none was stored, since int fields default to 0, and it is
			  // mapped to black.
			  if(object.chosenTheme == 0)
				  currentTheme = R.style.BlackAppTheme;
			  else
				  currentTheme = object.chosenTheme;
		}catch(Exception ex){}
		finally
		{
			try{ois.close();}
			catch(Exception ex){ex.printStackTrace();}
		}
		return match;
	}
	
	
	/**
	 * Bundles the resource ids for one theme, as applyTheme fills them: the style itself and the
	 * drawables for the layout background, the pressed button, the button selector and the text
	 * view selector.
	 */
	public class ThemeWrapper
	{
		public ThemeWrapper(int theme, int llbg, int buttonPressed, int buttonSelector, int tvSelector)
		{
			this.llbg = llbg;
			this.theme = theme;
			this.buttonPressed = buttonPressed;
			this.buttonSelector = buttonSelector;
			this.tvSelector = tvSelector;
		}
		int buttonPressed;
		int llbg;
		int theme;
		int buttonSelector;
		int tvSelector;
	}
	
	/**
	 * Reads a WrapperObject from the named file in the external match folder. It returns null and
	 * shows a toast when storage is not mounted or the file cannot be read or cast.
	 */
	public WrapperObject getWrapperObject(String fileName) 
	{
		WrapperObject object = null;
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			showToast("Error accessing storage. Can't load.", Toast.LENGTH_SHORT);
		else
		{
			String fileDir = getExternalFilesDir(null) + "/match/"; 
			fileName = fileDir + fileName;
			System.out.println(fileName);
			File file = new File(fileName);
			ObjectInputStream ois = null;
			try
			{
				ois = new ObjectInputStream(new FileInputStream(file));
				object = (WrapperObject)ois.readObject();
			}catch(Exception ex){showToast("Error reading file. Can't load.", Toast.LENGTH_SHORT);}
			finally
			{
				try{ois.close();}
				catch(Exception ex){ex.printStackTrace();}
			}
		}
		return object;
	}
	
	/**
	 * Adopts the match and theme from a saved file, then writes them to the internal save so a
	 * later deserializeMatch restores this match. An unreadable file leaves everything unchanged.
	 */
	public void loadMatch(String fileName) 
	{
		WrapperObject object = getWrapperObject(fileName);
		if(object == null)
			return;
		match = object.getMatch();
		if(object.getChosenTheme() == 0)
			currentTheme = R.style.BlackAppTheme;
		else
			currentTheme = object.chosenTheme;
		serializeMatch();
	}

	/**
	 * Builds the file name from the two sides and the first innings start time: sides A and B give
	 * AvsB_, then the time formatted as ddMMMyyyyHHmmss, then .pcs. Returns the file's Uri only
	 * when Helper.saveMatch reports success, else null.
	 */
	public Uri saveMatch(String battingFirst, String battingSecond) 
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			showToast("Error accessing storage. Can't save.", Toast.LENGTH_SHORT);
			return null;
		}
		List<Inning> innings = match.getInnings();
		Date matchStartTime = innings.get(0).getStartTime();
		// A missing start time is set to now and stored on the innings, so the file name and the
		// saved match carry the same time.
		if(matchStartTime == null)
		{
			innings.get(0).setStartTime(matchStartTime = new Date());
		}
		match.setSide1(battingFirst);
		match.setSide2(battingSecond);
		String fileDir = getExternalFilesDir(null) + "/match/";
		String filePath = fileDir + battingFirst + "vs" + battingSecond 
				+ "_" + new SimpleDateFormat("ddMMMyyyyHHmmss").format(matchStartTime) + ".pcs";
		System.out.println(filePath);
		File myDir = new File(fileDir);
		myDir.mkdirs();
		File file = new File(filePath);
		if(Helper.saveMatch(file, match)) 
			return Uri.fromFile(file);
		return null;
	}
	
	/**
	 * Removes the named file from the external match folder, or only shows a toast when storage is
	 * not mounted.
	 */
	public void deleteMatch(String fileName)
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			showToast("Error accessing storage. Can't delete.", Toast.LENGTH_SHORT);
		
		else
		{
			String fileDir = getExternalFilesDir(null) + "/match/"; 
			fileName = fileDir + fileName;
			System.out.println(fileName);
			File file = new File(fileName);
			file.delete();
		}
	}
	
	// just a wrapper to supress multiple toast messages and show always the latest message
	public void showToast(String message, int duration) 
	{
	   	 Context context = getApplicationContext();
	   	 Toast toast = Toast.makeText(context, message,duration);
	   	 if(lastToast != null)
	   	 {
	   		 lastToast.cancel();
	   	 }
	   	 toast.show();
	   	 lastToast = toast;
	}


	/**
	 * Writes a PDF of the given match, which need not be the live one, to the external PDF folder.
	 * It uses the same name pattern as saveMatch, so a saved match and its PDF share a base name.
	 * Returns the Uri only when Helper.createPdf reports success.
	 */
	public Uri generatePdf(Match match, Activity activity) 
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			showToast("Error accessing storage. Can't save.", Toast.LENGTH_SHORT);
			return null;
		}
		String battingFirst = match.getSide1();
		String battingSecond = match.getSide2();
		String fileDir = getExternalFilesDir(null) + "/PDF/";
		Date matchStartTime = match.getInnings().get(0).getStartTime();
		String filePath = fileDir + battingFirst + "vs" + battingSecond 
				+ "_" + new SimpleDateFormat("ddMMMyyyyHHmmss").format(matchStartTime) + ".pdf"; 
		System.out.println(filePath);
		File myDir = new File(fileDir);
		myDir.mkdirs();
		File file = new File(filePath);
		if(Helper.createPdf(file, match, activity)) 
			return Uri.fromFile(file);
		return null;
	}
	
	/**
	 * Creates the analytics tracker on first use; synchronized so that concurrent first calls
	 * share one instance.
	 */
	synchronized public Tracker getDefaultTracker() 
	{
	    if (appTracker == null) 
	    {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      appTracker = analytics.newTracker("UA-XXXXXXXX-X"); 
	    }
	    return appTracker;
	}
	
	/**
	 * Usable from static code once the application object has been constructed.
	 */
	public static Resources getStaticResources()
	{
		return application.getApplicationContext().getResources();
	}
}
