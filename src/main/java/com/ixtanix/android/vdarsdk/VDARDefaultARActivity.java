/*
 * Full-screen AR screen built on the shared VDARSDKController singleton, which drives the
 * annotation view and calls back into this activity as its event receiver. onCreate binds the
 * controller to this activity and supplies a device camera sender if none is set. The activity
 * receives events only between onResume and onPause. onEnterContext records the context id that
 * the bookmark menu needs, and onExitContext closes the screen.
 */
package com.ixtanix.android.vdarsdk;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtanix.android.vdarsdk.bookmark.BookmarkManager;
import com.ixtanix.android.vdarsdk.camera.DeviceCameraImageSender;

import java.io.IOException;
import java.util.ArrayList;

public class VDARDefaultARActivity extends AppCompatActivity implements VDARSDKControllerEventReceiver {
  private static final String TAG = "VDARDefaultARActivity";
  private VDARAnnotationView annotationView = null;
  private String mContextId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no initialized controller, the activity closes without building its layout.
        if (VDARSDKController.getInstance() == null) {
            finish();
        } else {
            VDARSDKController.getInstance().setActivity(VDARDefaultARActivity.this);
            setContentView(R.layout.activity_default_ar);
            annotationView = (VDARAnnotationView) findViewById(R.id.ar_view);
            // A sender already set on the controller is kept. If the camera sender's constructor
            // throws IOException, the error is logged and the screen continues with no sender.
            if (VDARSDKController.getInstance().getImageSender() == null)
                try {
                    VDARSDKController.getInstance().setImageSender(new DeviceCameraImageSender());
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            setTitle(Translator.translate("Content"));
            annotationView.setDarkScreenMode(false);
            annotationView.setAnimationSpeed(1.0f);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.spinnerLoading);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only after a context has been entered and bookmarks are enabled.
        // The icon shows the current bookmark state. True is returned even when nothing was
        // inflated.
        if(mContextId!=null&& VDARSDKController.getInstance().isBookmarkSupportEnabled()){
            getMenuInflater().inflate(R.menu.menu_default_ar,menu);
            MenuItem menuItem=menu.findItem(R.id.bookmarkMenu);
            if(!BookmarkManager.isBookmarked(mContextId)){
                menuItem.setIcon(R.drawable.ic_favorite_border_black_32dp);
            }
            else{
                menuItem.setIcon(R.drawable.ic_favorite_black_32dp);
            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Toggles the bookmark for the current context. invalidateOptionsMenu rebuilds the menu
        // through onCreateOptionsMenu so the icon swaps. The item counts as handled even when no
        // context is set.
        if(menuItem.getItemId()== R.id.bookmarkMenu){
            if(mContextId!=null){
                if(BookmarkManager.isBookmarked(mContextId)){
                    BookmarkManager.removeBookmark(mContextId);
                }
                else{
                    BookmarkManager.addBookmark(mContextId);
                }
                invalidateOptionsMenu();
            }
            return true;
        }
        return false;
    }

    @Override
  public void onBackPressed() {
    // All content is unloaded and the id cleared, so the bookmark menu is not offered for a
    // context that no longer exists.
    VDARSDKController.getInstance().unloadAll();
    mContextId = null;
    super.onBackPressed();
  }

  @Override
  public void onPause() {
      super.onPause();
      // Paired with registerEventReceiver in onResume, so callbacks stop while the screen is in
      // the background.
      VDARSDKController.getInstance().unregisterEventReceiver(this);
      annotationView.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

  }

  @Override
  public void onResume() {
      super.onResume();
      VDARSDKController.getInstance().setActivity(this);
      annotationView.onResume();
      VDARSDKController.getInstance().registerEventReceiver(this);
      // A tapped notification reopens this activity with its id; it is processed once.
      VDARSDKController.getInstance().processNotification(getIntent().getStringExtra("nid"), getIntent().getBooleanExtra("remote", false));
      getIntent().removeExtra("nid");
      invalidateOptionsMenu();
      // On resume, the context the user was viewing is loaded and activated again, if the
      // controller still knows it.
      if (mContextId != null) {
          VDARContext c = VDARSDKController.getInstance().getContext(mContextId);
          if (c != null) c.activate();
      }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      VDARSDKController.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onLowMemory() {
      super.onLowMemory();
      if (VDARSDKController.getInstance() != null) VDARSDKController.getInstance().releaseMemory();
  }

  /**
   * Code recognition, errors, annotation display and tracking events need no handling on this
   * screen.
   */
  @Override
  public void onCodesRecognized(ArrayList<VDARCode> codes) {

  }

  @Override
  public void onFatalError(String errorDescription) {

  }

  @Override
  public void onPresentAnnotations() {

  }

  @Override
  public void onAnnotationsHidden() {

  }

  @Override
  public void onTrackingStarted(int imageWidth, int imageHeight) {

  }

  @Override
  public void onEnterContext(VDARContext vdarContext) {
      // This callback may arrive off the UI thread. The id is stored right away, while the menu
      // refresh and hiding the loading spinner are posted to the UI thread.
      mContextId = vdarContext.getRemoteID();
      runOnUiThread(new Runnable() {
          @Override
          public void run() {
              invalidateOptionsMenu();
              ProgressBar progressBar=(ProgressBar) findViewById(R.id.spinnerLoading);
              progressBar.setVisibility(View.GONE);
          }
      });

  }

  @Override
  public void onExitContext(VDARContext vdarContext) {
      // Leaving the recognized context ends this screen.
      finish();
  }

  @Override
  public void onRequireSynchronization( ArrayList<VDARPrior> priors) {

  }
}
