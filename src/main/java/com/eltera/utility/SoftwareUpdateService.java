/*
 * Downloads an APK in the background, saves it as download/sip.apk on external storage and opens
 * the system package installer on it, showing a non-cancelable progress dialog meanwhile. Any
 * exception is recorded in updateError, which onPostExecute checks to choose the toast text. A
 * separate helper writes Base64-decoded text to a file.
 */
package com.eltera.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoftwareUpdateService extends AsyncTask<String, Void, Void> {
	private Context context;
	private final ProgressDialog dialog;
	public String updateError = "";

	public SoftwareUpdateService(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}

	protected void onPreExecute() {
		 
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("Application Updating.....");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... arg0) {
		HttpURLConnection conn = null;
		try {
			String apkLoc = arg0[0].toString();
			// arg0[0] is the path string from ApkVersionCheck.apkPath, and ServerAddress.of builds
			// the full URL from it.
			URL url = new URL(ServerAddress.of(apkLoc));
			conn = (HttpURLConnection) url.openConnection();

			String PATH = Environment.getExternalStorageDirectory()
					+ "/download/";
			File file = new File(PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			File outputFile = new File(file, "sip.apk");
			// Any older sip.apk is deleted first, so the new download starts from an empty file.
			if (outputFile.exists()) {
				outputFile.delete();
			}
			FileOutputStream fos = new FileOutputStream(outputFile);

			InputStream is = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}
			fos.flush();
			fos.close();
			is.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// String.valueOf turns a null message into "null", so updateError becomes non-empty on
			// every exception and onPostExecute shows the error toast.
			updateError = String.valueOf(e.getMessage());
			if (conn != null) {
				try {
					conn.getResponseCode();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// "Successfully updated" means the download finished and the installer was launched, not
		// that installation completed.
		if (updateError.equals("")) {
			Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(context, "Error updating", Toast.LENGTH_LONG).show();
		}
		dialog.dismiss();
		dialog.cancel();

	}

	/**
	 * Writes the bytes from Base64Helper.Base64Decode(sBody) to sFileName under
	 * ApkVersionCheck.ExternalDirectory + "Download/", replacing any existing file. It returns
	 * null instead of throwing when anything fails.
	 */
	public File WriteDataToFile(String sFileName,String sBody) throws IOException {
		 try {
			 String path = ApkVersionCheck.ExternalDirectory + "Download/";
			         File dir = new File(path);
			         dir.mkdirs();
			         File file = new File(dir, sFileName);
			         if (file.exists()) {
			             file.delete();
			         }
		 	
			         FileOutputStream fout = new FileOutputStream(file); 
				 	  
					 DataOutputStream dout =new DataOutputStream(fout);
			 
				 	  byte[] bArr = Base64Helper.Base64Decode(sBody);//byte  array
			         
			          dout.write(bArr);
						    
			          dout.close();
					    
					  return file;
					} catch (Exception e){
						
						e.printStackTrace();
						
					return null;
					}  
					
	}
}
