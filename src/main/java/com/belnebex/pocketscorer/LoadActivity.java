/*
 * Lists saved matches by showing, in a RecyclerView backed by SaveListAdapter, the names of files
 * ending in ".pcs" in the "match" folder under the app's external files directory. Back returns to
 * MainActivity.
 */
package com.belnebex.pocketscorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class LoadActivity extends Activity {

    private RecyclerView savedList;
	private RecyclerView.LayoutManager mLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).applyTheme(this);
		setContentView(R.layout.activity_load);
        savedList = (RecyclerView) findViewById(R.id.savedList);
		mLayoutManager = new LinearLayoutManager(this);
		savedList.setLayoutManager(mLayoutManager);


        String path = this.getExternalFilesDir(null)+"/match/";
        File file = new File(path);
        // File.list returns null when the folder is missing or cannot be read; that case is turned
        // into an empty list below.
        String[] children = file.list(new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                // Matching is a plain, case-sensitive suffix test, and the adapter receives bare
                // file names without the folder path.
                return name.endsWith(".pcs");
            }
        });
        ArrayList<String> childrenArr;
        if(children != null) {
            childrenArr = new ArrayList<String>(Arrays.asList(children));
        } else {
            childrenArr = new ArrayList<String>();
        }
        savedList.setAdapter(SaveListAdapter.newInstance(this, childrenArr));
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		super.onBackPressed();
		finish();
	}
}
