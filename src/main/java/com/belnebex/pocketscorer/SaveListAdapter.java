/*
 * Lists saved match files for LoadActivity in a RecyclerView and lets the user load, export or
 * delete each one. Each row's title and date come from deserializing its file through
 * MyApplication.getWrapperObject. The load button hands the file to MyApplication.loadMatch and
 * opens MainActivity; the PDF and delete buttons open a ConfirmDialogFragment with dialog id 1 or
 * 2. newInstance stores the adapter in a static field, which the delete dialog uses to remove the
 * row. The fileNames list object passed in is the one that shrinks as rows are deleted.
 */
package com.belnebex.pocketscorer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SaveListAdapter extends RecyclerView.Adapter<SaveListAdapter.ViewHolder>
{
	private LoadActivity activity;
	private ArrayList<String> fileNames;
	/**
	 * The latest adapter from newInstance; read by ConfirmDialogFragment, which as a static class
	 * holds no reference to an adapter.
	 */
	private static SaveListAdapter adapter;

	public class ViewHolder extends RecyclerView.ViewHolder
	  {
	      TextView title, date; // init the item view's
	      ImageButton imgLoad, imgPdf, imgDel;
	      /**
	       * Name of the file bound to this row; listeners read it at click time, so a recycled
	       * holder acts on its current file.
	       */
	      String fileName;
	      public ViewHolder(View itemView) 
	      {
	          super(itemView);
	      }
	  }

	/**
	 * Each call replaces the static adapter that delete confirmations act on.
	 */
	public static SaveListAdapter newInstance (LoadActivity activity, ArrayList<String> fileNames)
	{
		adapter = new SaveListAdapter(activity, fileNames);
		return adapter;
	}
	
	private SaveListAdapter(LoadActivity activity, ArrayList<String> fileNames)
	{
		this.fileNames = fileNames;
		this.activity = activity;
	}

	  @Override
	  public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) 
	  {
	      // create a new view
		  LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		  View rowView = inflater.inflate(R.layout.load_list_item, parent, false);
	      ViewHolder viewHolder = new ViewHolder(rowView);
	      // bind the row's views to the holder
	      viewHolder.title = (TextView) rowView.findViewById(R.id.title);
	      viewHolder.date = (TextView) rowView.findViewById(R.id.date);
	      viewHolder.imgLoad = (ImageButton) rowView.findViewById(R.id.imgLoad);
	      viewHolder.imgPdf = (ImageButton) rowView.findViewById(R.id.imgPdf);
	      viewHolder.imgDel = (ImageButton) rowView.findViewById(R.id.imgDel);
	      return viewHolder;
	  }

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) 
	{
	     // assign the data
	    holder.title.setText(getTitle(position));
	    // getTitle and getDate each open and deserialize the file again, so binding one row reads
	    // it twice.
	    holder.date.setText(getDate(position));
	    holder.imgLoad.setImageResource(R.drawable.ic_action_import);
	    holder.imgPdf.setImageResource(R.drawable.ic_action_document);
	    holder.imgDel.setImageResource(R.drawable.ic_action_trash);
	   
	    holder.fileName = fileNames.get(position);
	    holder.imgLoad.setOnClickListener(new View.OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
	    	  String filename = holder.fileName;
	    	  // loadMatch replaces the live match; MainActivity then starts and this list activity
	    	  // is finished, so it is not left in the back stack.
	    	  MyApplication application = (MyApplication) activity.getApplication();
	    	  application.loadMatch(filename);
	    	  Intent i = new Intent(activity, MainActivity.class);
	    	  activity.startActivity(i);
	    	  activity.finish();
	      }
	    });
	    holder.imgPdf.setOnClickListener(new View.OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
	    	  	ConfirmDialogFragment.newInstance(1, holder.fileName)
						.show(activity.getFragmentManager(), "Save PDF"); 
	      }
	    });
	    holder.imgDel.setOnClickListener(new View.OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
	    	  	ConfirmDialogFragment.newInstance(2, holder.fileName)
						.show(activity.getFragmentManager(), "Delete Match?"); 
	      }
	    });
	  }
	 
	 /**
	  * Ids equal positions, so an id changes when a row above it is removed.
	  */
	 @Override
	 public long getItemId(int position) 
	 {
	          return position;
	 }
	@Override
	public int getItemCount() 
	{
		return fileNames.size();
	}
	 
	/**
	 * Shows the side names as "A vs B", or the raw file name when the file cannot be read.
	 */
	private  String getTitle(int position)
	{
		WrapperObject object = ((MyApplication)activity.getApplication()).getWrapperObject(
				fileNames.get(position));
		if(object == null)
			return fileNames.get(position);
		return object.getMatch().getSide1() + " vs " + object.getMatch().getSide2();
	}
	/**
	 * Formats the first innings start time as day name, date and time; an unreadable file gives an
	 * empty string.
	 */
	private  String getDate(int position)
	{
		WrapperObject object = ((MyApplication)activity.getApplication()).getWrapperObject(
				fileNames.get(position));
		if(object == null)
			return "";
		return new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss").format(
				object.getMatch().getInnings().get(0).getStartTime());
	}
	
	/**
	 * Linear search for the first entry equal to fileName; returns -1 when it is absent.
	 */
	private int getPosition(String fileName) 
	{
		for (int i = 0; i < fileNames.size(); i++) 
		{
			if (fileNames.get(i).equals(fileName)) 
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The file is deleted first, so it leaves storage even when its name is no longer in the list.
	 * Only a name that is found has its row announced as removed and its entry dropped from the
	 * list.
	 */
	private void removeItem(String fileName) 
	{
		((MyApplication)activity.getApplication()).deleteMatch(fileName);
		int position = getPosition(fileName);
		if(position == -1)
			return;
		notifyItemRemoved(position);
		fileNames.remove(position);
	}
    /**
     * Static so the framework can recreate it. The dialog id and file name travel in the arguments
     * bundle, which survives recreation.
     */
    public static class ConfirmDialogFragment extends DialogFragment
	{
		static ConfirmDialogFragment newInstance(int dialogId, String fileName) 
		{
			ConfirmDialogFragment f = new ConfirmDialogFragment();
			Bundle args = new Bundle();
			args.putString("fileName", fileName);
			args.putInt("dialogId",dialogId);
			f.setArguments(args);
			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The host must be LoadActivity for these casts to hold.
			final LoadActivity loadActivity = (LoadActivity)getActivity();
			final MyApplication application = (MyApplication)loadActivity.getApplication();
			
			int dialogId = getArguments().getInt("dialogId");
			// Any id other than 1 or 2 falls through, leaving a dialog with no message or buttons.
			switch(dialogId)
			{
				// Dialog 1 offers to open or share a PDF generated fresh from the saved file; its
				// message shows the PDF folder path.
				case 1:
					String fileDir = loadActivity.getExternalFilesDir(null) + "/PDF/";
					builder.setMessage(String.format(getResources().getString(R.string.openShareMessage),
								fileDir))
							.setTitle(R.string.whatNext)
							.setPositiveButton(R.string.openPdf, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id) 
								{
									WrapperObject object = application.getWrapperObject(getArguments().getString("fileName"));
									// A missing or unreadable file, or a failed PDF, yields a null
									// Uri, and nothing is opened.
									Uri outputFileUri = object == null ? null : application.generatePdf(object.getMatch(), loadActivity);
									if(outputFileUri != null)
									{
										 Intent target = new Intent(Intent.ACTION_VIEW);
									     target.setDataAndType(outputFileUri,"application/pdf");  
									     // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the
									     // back stack once the user leaves it.
									     target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
									     
									     Intent intent = Intent.createChooser(target, "Open File");
									     try 
									     {
									         startActivity(intent);    	     
									     } 
									     catch (ActivityNotFoundException e) 
									     {
									     	application.showToast("No Pdf reader found on device!!", Toast.LENGTH_SHORT);
									     }
									}
								}
							})
							.setNeutralButton(R.string.sharePdf, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id) 
								{
									String filename = getArguments().getString("fileName");
									WrapperObject object = application.getWrapperObject(filename);
									Uri outputFileUri = object == null ? null : application.generatePdf(object.getMatch(), loadActivity);
									// Sharing stops without a message when no PDF could be made.
									if(outputFileUri == null)
										return;
									Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							        sharingIntent.setType("application/pdf");
							        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing Pocket Cricket Scorer Match details in attached " + filename);
							        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "File Attachment: " + filename);
							        // The PDF is attached as EXTRA_STREAM, while the subject and
							        // text name the saved match file.
							        sharingIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
							        startActivity(Intent.createChooser(sharingIntent, "Share via"));
								}
							})
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id) {}
							});
					break;
				// Dialog 2 confirms deletion; "yes" removes both the file and its row through the
				// static adapter.
				case 2:
			    	  final String fileName = getArguments().getString("fileName");
			    	  builder.setMessage(
			    			  String.format(getResources().getString(R.string.confirmDelete), fileName))
									// the match is deleted once the user confirms
									.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int id) 
										{
											adapter.removeItem(fileName);
										}
									})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
									  {
										  public void onClick(DialogInterface dialog, int id) {}
									  });
			      	  break;
			}
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}
}
