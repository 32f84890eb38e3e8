/*
 * Lets the user pick one of four backup destinations from a two-column grid and connects to it
 * when the header is tapped: Google Drive through Google Sign-In, Dropbox through OAuth, OneDrive
 * through the application's client, or local storage with no sign-in. Each successful path writes
 * a destination code from 1 to 4 under the preference key googledrive_onedrive_dropbox, opens
 * Backup_Detail_Actiivty and finishes this screen; the three cloud paths also show a success
 * toast. If that key is already nonzero when the screen is created, the detail screen opens at
 * once. The Dropbox result is collected in onResume after the OAuth flow returns, and the Google
 * result arrives through onActivityResult with request code 1.
 */
package com.obrevio.AutoUpload;

import app.util.BackupExtras;

import app.ui.binding.ListPanelBinding;

import app.util.AppPrefs;
import app.util.IconTinter;
import app.util.ViewUtils;
import app.util.AppUtils;

import app.util.OneDriveSession;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onedrive.sdk.core.ClientException;

import java.util.ArrayList;

import com.dropbox.core.v2.users.FullAccount;
import app.adapter.BackupListAdapter;
import app.dialog.ToastBuilder;
import app.dropbox.DropboxAccountTask;
import app.dropbox.DropboxClientHolder;
import app.util.OneDriveCallback;

public class AutoBackup_Actiivty extends BaseActivity{
	
	/**
	 * View binding inflated in onCreate; it is null before that, so no method that touches views
	 * may run earlier.
	 */
	private ListPanelBinding binding;
	/**
	 * Set to this in onCreate and handed to the OneDrive callback and client.
	 */
	private AutoBackup_Actiivty activity;
    FirebaseAnalytics mFirebaseAnalytics ;
	/**
	 * Also set to this in onCreate; the anonymous callbacks use it to build toasts and intents.
	 */
	private Context context2;
	private MyApplication  app2;
	private AppPrefs backupHelper;
	   private SharedPreferences prefs2;
	    /**
	     * One editor shared by every callback; commit() writes synchronously, so the stored code
	     * is saved before the detail screen is started.
	     */
	    private SharedPreferences.Editor prefsEditor2;
	    private BackupListAdapter adapter;
		/**
		 * Filled in onCreate in the same order as icons, so list position p shows titles[p] with
		 * icons[p].
		 */
		private ArrayList titles = new ArrayList();
		/**
		 * One-based choice: 1 Google Drive, 2 Dropbox, 3 OneDrive, 4 local storage, matching the
		 * switch in the header click handler. It starts at 1, so an untouched grid connects to
		 * Google Drive.
		 */
		private int selectedOption = 1;
	    private int icons[] = {R.drawable.google_drive, R.drawable.drop_box, R.drawable.one_drive, R.drawable.local_storage};
	    /**
	     * Holds the source extra from the launching intent; it is only compared with
	     * BackupExtras.SOURCE_DATABASE to change the empty-list text.
	     */
	    private String pendingAction = null;


	/**
	 * Calling this again with an existing channel id does not create a second channel, so running
	 * it on every onCreate is harmless.
	 */
	private void createNotificationChannel(String channelId, String channelName, int importance) {
    	NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }
	
	private void handleGoogleSignInResult(Intent data) {
        // The returned Task completes later; exactly one of the two listeners below runs, and
        // neither runs on the calling path.
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                @Override
                public void onSuccess(GoogleSignInAccount signInAccount) {
                	
                	// On success the Google Drive state is reset to 0 and destination code 1 is
                	// stored before the detail screen opens.
                	backupHelper.setGoogleDriveState(0);
                	prefsEditor2.putInt("googledrive_onedrive_dropbox", 1);
                	prefsEditor2.commit();
                	ToastBuilder build = new ToastBuilder(context2, R.string.Successful_backup, Toast.LENGTH_LONG);
					build.show();
                	startActivity(new Intent(context2, Backup_Detail_Actiivty.class));
                	finish();
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    ToastBuilder build = new ToastBuilder(context2, R.string.Failed_connect);
					build.show();
                }
            });
    }
	
	private void onDropboxAccessToken(String accessToken) {
    	// The holder must be initialised first, because loadDropboxAccount reads its client
    	// through DropboxClientHolder.getClient().
    	DropboxClientHolder.init(accessToken);
    	loadDropboxAccount();
    }
	
	private void setupClickListeners() {
        // The grid is built before the header's listener is attached, so selectedOption already
        // reflects the adapter's taps when the header is pressed.
        setupRecyclerView();
        binding.headerLayout.setBackground(createButtonBackground());
        binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the third tile (position 2) sets selectedOption to 3, so a
                // header tap starts the OneDrive sign-in.
                switch (selectedOption) {
                    case 1:
                        launchGoogleSignIn();
                        break;
                    case 2:
                        // A true result is taken to mean a network is available; a false result
                        // shows the no-network toast instead.
                        if (app2.goToWifiSettingsIfDisconnected()) {
                            launchDropboxLogin();
                        } else {
                            ToastBuilder build = new ToastBuilder(context2, R.string.no_network_try_later, Toast.LENGTH_LONG);
							build.show();
                        }
                        break;
                    case 3:
                        launchOneDriveSignIn();
                        break;
                    case 4:
                        // Local storage needs no account, so code 4 is stored and the detail
                        // screen opens straight away.
                        prefsEditor2.putInt("googledrive_onedrive_dropbox", 4);
                        prefsEditor2.commit();
                        AutoBackup_Actiivty.this.startActivity(new Intent(AutoBackup_Actiivty.this.context2, Backup_Detail_Actiivty.class));
                        AutoBackup_Actiivty.this.finish();
                        break;
                }
            }
        });
    }

    private void checkExistingBackup() {
        // A nonzero code means a destination was chosen earlier. finish() does not end this
        // method, so the intent extra below is still read.
        if (this.prefs2.getInt("googledrive_onedrive_dropbox", 0) != 0) {
            startActivity(new Intent(this.context2, Backup_Detail_Actiivty.class));
            finish();
        }
        if (getIntent() != null) {
            this.pendingAction = getIntent().getStringExtra(BackupExtras.EXTRA_SOURCE);
            if (BackupExtras.SOURCE_DATABASE.equals(this.pendingAction)) {
                binding.emptyText.setText(getResources().getString(R.string.backup_the_database));
            }
        }
    }
	// Creates the button background with rounded corners and border
	private StateListDrawable createButtonBackground() {
	    // Converted once to pixels: a 10 dp corner radius and a 1 dp border.
	    int cornerRadius = AppUtils.dpToPx(this, 10.0f);
	    int borderWidth = AppUtils.dpToPx(this, 1.0f);
	    int normalStrokeColor = getResources().getColor(R.color.rippe_effect_color_normal);
	    int pressedStrokeColor = getResources().getColor(R.color.rippe_effect_color);

	    // Normal state drawable with border
	    GradientDrawable normalDrawable = new GradientDrawable();
	    normalDrawable.setShape(GradientDrawable.RECTANGLE);
	    normalDrawable.setStroke(borderWidth, normalStrokeColor);
	    // The fill uses the same color as the stroke, so the border merges into the background and
	    // only the color change between states shows.
	    normalDrawable.setColor(normalStrokeColor);
	    // The eight values are x and y radii for each of the four corners in turn, so every corner
	    // is equally rounded.
	    normalDrawable.setCornerRadii(new float[]{
	            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
	            cornerRadius, cornerRadius, cornerRadius, cornerRadius
	    });

	    // Pressed state drawable with border
	    GradientDrawable pressedDrawable = new GradientDrawable();
	    pressedDrawable.setShape(GradientDrawable.RECTANGLE);
	    pressedDrawable.setStroke(borderWidth, pressedStrokeColor);
	    pressedDrawable.setColor(pressedStrokeColor);
	    pressedDrawable.setCornerRadii(new float[]{
	            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
	            cornerRadius, cornerRadius, cornerRadius, cornerRadius
	    });

	    // State list drawable for different states
	    StateListDrawable stateDrawable = new StateListDrawable();
	    
	    // Pressed state with border
	    stateDrawable.addState(new int[]{
	        android.R.attr.state_pressed, android.R.attr.state_enabled
	    }, pressedDrawable);
	    
	    // Focused state with border
	    stateDrawable.addState(new int[]{
	        android.R.attr.state_enabled, android.R.attr.state_focused
	    }, pressedDrawable);
	    
	    // Default focused state with border
	    stateDrawable.addState(new int[]{
	        android.R.attr.state_focused
	    }, pressedDrawable);

	    // Selected state with border
	    stateDrawable.addState(new int[]{
	        android.R.attr.state_selected
	    }, pressedDrawable);

	    // Default state with normal border
	    stateDrawable.addState(new int[]{}, normalDrawable);

	    // StateListDrawable uses the first entry whose states all match, so the empty catch-all
	    // set must stay last. Pressed, focused and selected all share the pressed drawable.
	    return stateDrawable;
	}

	private void launchDropboxLogin() {
	    // Opens the Dropbox authorization flow; the token is not returned here but collected in
	    // onResume when this activity comes back to the front.
	    Auth.startOAuth2Authentication(context2, app2.getDropboxApikey());
	}

	private void launchGoogleSignIn() {
	    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
	            .requestEmail()
	            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
	            .build();
	    Intent signInIntent = GoogleSignIn.getClient(this, gso).getSignInIntent();
	    // Request code 1 is the value onActivityResult matches to pass the result to
	    // handleGoogleSignInResult.
	    startActivityForResult(signInIntent, 1);
	}

	private void launchOneDriveSignIn() {
	    // The network check runs before any OneDrive client is created; without a connection only
	    // the toast is shown.
	    if (app2.goToWifiSettingsIfDisconnected()) {
	        OneDriveCallback<OneDriveSession> logInCallback = new OneDriveCallback<OneDriveSession>(activity) {
	            @Override
	            public void onFailure(ClientException error) {
	                ToastBuilder build = new ToastBuilder(AutoBackup_Actiivty.this.context2, R.string.Failed_connect, Toast.LENGTH_LONG);
					build.show();
	            }

	            @Override
	            public void onSuccess(OneDriveSession result) {
	                // OneDrive stores destination code 3, matching its place in the grid.
	                AutoBackup_Actiivty.this.prefsEditor2.putInt("googledrive_onedrive_dropbox", 3);
	                AutoBackup_Actiivty.this.prefsEditor2.commit();
	                ToastBuilder build = new ToastBuilder(AutoBackup_Actiivty.this.context2, R.string.Successful_backup, Toast.LENGTH_LONG);
					build.show();
	                AutoBackup_Actiivty.this.startActivity(new Intent(AutoBackup_Actiivty.this.context2, Backup_Detail_Actiivty.class));
	                AutoBackup_Actiivty.this.finish();
	            }
	        };
	        app2.createOneDriveClient(activity, logInCallback);
	    } else {
	        ToastBuilder build = new ToastBuilder(AutoBackup_Actiivty.this.context2, R.string.no_network_try_later, Toast.LENGTH_LONG);
			build.show();
	    }
	}
	
	private void setupRecyclerView() {
	    // The adapter gets the current selectedOption so the initial highlight matches the default
	    // choice.
	    adapter = new BackupListAdapter(this, titles, icons, selectedOption);
	    binding.recyclerList.setLayoutManager(new GridLayoutManager(this, 2));
	    binding.recyclerList.setAdapter(adapter);
	    adapter.setListener((position, view) -> {
	        // Positions from the adapter are zero-based, while selectedOption and the stored codes
	        // are one-based.
	        selectedOption = position + 1;
	        adapter.setCount(selectedOption);
	    });
	}
	
	protected void loadDropboxAccount() {
        // The task is built from the client set by onDropboxAccessToken, so it must be created
        // after DropboxClientHolder.init.
        DropboxAccountTask task = new DropboxAccountTask(DropboxClientHolder.getClient(), new DropboxAccountTask.Callback () {
            @Override
            public void onFailure (Exception e)
            {
                ToastBuilder build = new ToastBuilder(context2, R.string.Failed_connect, Toast.LENGTH_LONG);
                build.show();
            }

            @Override
            public void onSuccess(FullAccount fullAccount)
            	{
            		// Dropbox stores destination code 2 once the account has been fetched, not
            		// just when a token is present.
            		prefsEditor2.putInt("googledrive_onedrive_dropbox", 2);
                    prefsEditor2.commit();
                    ToastBuilder build = new ToastBuilder(context2, R.string.Successful_backup, Toast.LENGTH_LONG);
                    build.show();
                    startActivity(new Intent(context2, Backup_Detail_Actiivty.class));
                    finish();
            	}
        });
        
        // Runs on the thread-pool executor instead of AsyncTask's default serial executor, so it
        // does not queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	
	
	@Override
	public void  onActivityResult (int requestCode, int resultCode, Intent data)
	    {
		switch (requestCode){
	            case 1:
	            	// A cancelled sign-in or missing data leaves everything unchanged; nothing is
	            	// stored and no toast appears.
	            	if(resultCode == Activity.RESULT_OK && data != null) {
	                    handleGoogleSignInResult(data);
	                }
		            
	            	break;
	            case 3:
	            	// A successful result with request code 3 stores code 1 and opens the detail
	            	// screen the same way as the other success paths.
	            	if(resultCode == Activity.RESULT_OK ) {
	            		prefsEditor2.putInt("googledrive_onedrive_dropbox", 1);
	    		    	prefsEditor2.commit();
	    		    	ToastBuilder build = new ToastBuilder(context2, R.string.Successful_backup, Toast.LENGTH_LONG);
	    		        build.show();
	            		
	    		    	startActivity(new Intent(context2, Backup_Detail_Actiivty.class));
	    				finish();
	            	}
		            
	            	break;
		        default:
		            break;
			}
	        // Every request code, handled or not, is also passed to the superclass.
	        super.onActivityResult (requestCode, resultCode, data);
	    }
	
	@Override
    public void widgetClick(android.view.View v) {
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets swap the header image; phones keep the image from the layout.
        if (app2.isPad()) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            	binding.firstImage.setImageResource(R.drawable.img_header_cloud_back_ipad_portraite);
            else
            	binding.firstImage.setImageResource(R.drawable.img_header_cloud_back_ipad);
            
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// These BaseActivity settings are applied before super.onCreate.
    	setFullScreen(false);
 		setStatusBarEnabled(true);
    	super.onCreate(savedInstanceState);
    	
    	context2 = this;
        activity = this;
        app2 = MyApplication.getApplication(this);
        
        // Orientation is locked to portrait here, yet the tablet image choice below still checks
        // the current orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new IconTinter().tintSettingsIcons(this);
        
		binding = ListPanelBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
        ViewUtils.applyWindowInsets(binding.getRoot());

		binding.secondImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AppUtils.getRobotoMedium(context2);
		// Every preference key this screen uses (destination code, Dropbox token, user id) lives
		// in this one private file.
		prefs2 = context2.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        prefsEditor2 = prefs2.edit();
        if (app2.isPad()) {
            if (context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            	binding.firstImage.setImageResource(R.drawable.img_header_cloud_back_ipad_portraite);
            else
            	binding.firstImage.setImageResource(R.drawable.img_header_cloud_back_ipad);
            
        }

        backupHelper = AppPrefs.getInstance(this);
        createNotificationChannel("TinyScanPro", "Backup service notification", NotificationManager.IMPORTANCE_HIGH);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs an entry event with no parameters each time the screen is created.
        mFirebaseAnalytics.logEvent("enter_settingrestore", null);
		// Title order must match icons and the switch codes: Google Drive, Dropbox, OneDrive,
		// local storage.
		titles.add(getResources().getString(R.string.google_drive_backup_setting));
        titles.add(getResources().getString(R.string.drop_box_backup_setting));
        titles.add(getResources().getString(R.string.one_drive_backup_setting));
        titles.add(getResources().getString(R.string.local_storage_backup_setting));
        
        // Runs only after titles is filled, because the adapter is given the list.
        // checkExistingBackup comes after the binding exists, because it may set emptyText.
        setupClickListeners();
        
		checkExistingBackup();
    }
	
	@Override
    public void parseIntentExtras(Bundle extras) {
	}
	
	@Override
    protected void onResume() {
    	// A stored token takes precedence; otherwise Auth.getOAuth2Token supplies one only after
    	// the Dropbox authorization screen has returned a result.
    	super.onResume();
     // Check if result comes from the Dropbox
        String accessToken = prefs2.getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                //Store accessToken in SharedPreferences
            	prefsEditor2.putString("access-token", accessToken).apply();
            	// The new token is saved before the account is loaded, so later resumes take the
            	// stored-token branch.
            	onDropboxAccessToken(accessToken);
            }
        } else {
        	// With a stored token every resume loads the Dropbox account again, and success stores
        	// code 2 and opens the detail screen.
        	onDropboxAccessToken(accessToken);
        }
        // Store user identifier after successful authentication
        String userId = Auth.getUid();
        String frozenUserID = prefs2.getString("user-id", null);
        // The Dropbox user id is written only when it is present and differs from the saved value,
        // so unchanged ids cause no preference write.
        if (userId != null && !userId.equals(frozenUserID)) {
        	prefsEditor2.putString("user-id", userId).apply();
        }
    }

}
