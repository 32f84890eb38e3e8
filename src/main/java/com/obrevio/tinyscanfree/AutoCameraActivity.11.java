package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;
import app.util.AppPrefs;
import util.AdUtils;
import app.util.OrientationReporter;
import app.gallery.GalleryImporter;
import ui.DialogUtils;
import cameraconfig.CameraInfo;
import com.obrevio.views.MarkerView;
import com.obrevio.data.MediaItem;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obrevio.maintab.RoundImageView;
import com.obrevio.tools.LibImgFun;
import com.obrevio.utiltools.BitmapTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class AutoCameraActivity extends BaseActivity3 implements SensorEventListener{

    ArrayList capturedPages;
    ArrayList pendingPages;
    boolean autoFocusSuccess = false;
    private String formulaText;
    private int cameraMode = 2;
    private Context appContext;

    private Camera camera;
    private Dialog progressDialog17;

    public int displayWidth;
    int displayHeight;
    private String imageMode;
    private AppPrefs cameraSettings2;
    private String[] flashModes;
    private CameraInfo cameraSettings;
    private TextView hintView;
    private int addPagePosition;
    private long lastCaptureTime;
    private ImageView captureIcon;

    private ImageView albumButton;
    private ImageView galleryButton;
    private RelativeLayout bottomBar3;
    RelativeLayout previewLayout;
    private MarkerView cameraFrame;
    private RoundImageView thumbnailView;
    private Drawable flashOffDrawable;


    private CameraBinding binding;
    OrientationReporter orientationReporter;
    GalleryImporter galleryImporter;
    boolean isPreviewing;
    byte[] pictureData;

    /**
     * This orders sizes by ascending pixel area.
     */
    Comparator sizeComparator = new Comparator() {
        public int compareArea(Camera.Size size1, Camera.Size size2) {
            return size1.width * size1.height - size2.width * size2.height;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareArea((Camera.Size) lhs, (Camera.Size) rhs);
        }
    };


    ThreadPoolExecutor executor;

    int captureCount = 0;
    int pageIndex = 0;
    private int exposureLevel = 0;

    private Thread captureThread;
    private boolean isCapturing2 = false;
    boolean previewPaused = false;
    boolean flashOn = false;
    private boolean autoFocusing = false;
    private boolean useBatchMode = false;
    private boolean pictureRequested = false;


    public void takePhoto() {
        isCapturing2 = false;
        autoFocusing = false;
        pictureRequested = true;
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> flashModeList = params.getSupportedFlashModes();
            if (flashModeList != null) {
                if (flashOn) {
                    if (flashModeList.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                } else {
                    if (flashModeList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            camera.setParameters(params);
            // The focus-then-shoot path is used only while no pages are pending and no earlier
            // focus has succeeded. Otherwise the picture is taken at once.
            if (pendingPages != null && pendingPages.isEmpty() && !autoFocusSuccess) {
                cameraFrame.setCenter(cameraFrame.getWidth() / 2, cameraFrame.getHeight() / 2);
                cameraFrame.setState(false, false);
                Message message = new Message();
                message.what = 2;
                // Message 2 is posted 5 s later whatever the focus result is.
                messageHandler.sendMessageDelayed(message, 5000);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        cameraFrame.setState(true, success);
                        try {
                            camera.takePicture(null, null, pictureCallback);
                            // The shutter is disabled only in the autofocus path, after the
                            // picture request has been accepted.
                            setShutterEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                camera.takePicture(null, null, pictureCallback);
            }
        }
        // The album button is re-enabled even when there is no camera.
        albumButton.setEnabled(true);
        albumButton.setImageResource(R.drawable.album);
    }

    public void processPhoto(final byte[] data) {
    	// A failure to show the dialog is only logged, and processing still continues.
    	progressDialog17 = DialogUtils.createProgressDialog(appContext, "sf");
    	try {
    		progressDialog17.show();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		captureThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Interruption is checked once, before any work starts. An interrupt arriving
				// later does not stop processing.
				if (captureThread == null || captureThread.isInterrupted()) {
					return;
				}
				try{
					ActivityManager mActivityManager;
					mActivityManager = (ActivityManager) appContext
							.getSystemService(Context.ACTIVITY_SERVICE);
					// The pixel budget is the large memory class times app.maxperm / 8, capped at
					// app.max.
					int mem2 = mActivityManager.getLargeMemoryClass()*app.maxperm/8;
					int mem=mem2>app.max?app.max:mem2;
					Bitmap my_bitmap = null;
					try {
						 my_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					} catch (Exception e) {
						e.printStackTrace();
						my_bitmap=decodeByteArraySafely(data);
					}
					// Shrink captures that exceed the memory budget
					if((float)(my_bitmap.getWidth()*my_bitmap.getHeight())>=(float)mem){
						// Scaling both sides by sqrt(budget/pixels) brings the area down to about
						// the budget. For example, 16,000,000 pixels with a budget of 4,000,000
						// gives f = 0.5, so 4000x4000 becomes 2000x2000.
						float f = (float) Math.sqrt(((float)mem) / 
		        				(float)(my_bitmap.getWidth()*my_bitmap.getHeight()));
		        		f=AdUtils.identity(f);
		        		Matrix matrix=new Matrix();
		        		try {
		        			matrix.postScale(f, f);
			        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
						} catch (Exception e) {
							e.printStackTrace();
							matrix=new Matrix();
			        		matrix.postScale(2f, 2f);
			        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
						}
					}
					// Landscape results are turned 90 degrees, so the stored image is always at
					// least as tall as it is wide.
					if(my_bitmap.getWidth()>my_bitmap.getHeight()){
						Matrix matrix=new Matrix();
		        		matrix.postRotate(90f);
		        		my_bitmap = Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
					}
				
					final Bitmap bitmap = my_bitmap;
					app.clearphotodata();
					String fileName;
					try {
						Timestamp dt = new Timestamp(System.currentTimeMillis());
						// The name has one-second resolution, so two captures in the same second
						// write the same files. Locale.US keeps the digits ASCII.
						SimpleDateFormat datedf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
						fileName = datedf.format(dt);
					
						
						String imageName = getImageFile().getPath() + "/" + fileName + ".jpg";
						File file = new File(imageName);
						try {
							OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
					        // The full-size original is saved at quality 100, while the derived
					        // images use 85. A write failure is only logged, and the item still
					        // points to this path.
					        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						try {
							MediaItem item = new MediaItem();
							if ((isFlashEnabled() && isMultiShot())
						    		|| (isGridEnabled() && cameraMode == 2)) {
								
								File tempFile = new File(getImageFile().getPath() + "/" + fileName + ".temp");
								
								OutputStream outStream2 = new BufferedOutputStream(new FileOutputStream(tempFile));
								Bitmap bmp_temp=BitmapTools.resizeForDetection(bitmap);
								Bitmap bm=signAdapter.process(bmp_temp);
								bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream2);
								outStream2.flush();
								outStream2.close();
								
								int[] corner = LibImgFun.ImgFunInt(tempFile.getPath());
					        	// The nudge runs only when detection returned a non-zero first
					        	// corner. It moves each point 1px inward: top-left +x+y, top-right
					        	// -x+y, bottom-right -x-y, bottom-left +x-y.
					        	if (corner[0] != 0 && corner[1] != 0) {
					        		corner[0] += 1;
									corner[1] += 1;
									corner[2] -= 1;
									corner[3] += 1;
									corner[4] -= 1;
									corner[5] -= 1;
									corner[6] += 1;
									corner[7] -= 1;
					        	}
			        		
								// Corners were detected on a 250px wide copy; scale them to the full image
								float fs=(float)bitmap.getWidth()/250.0f;
								for (int i = 0; i < 8; i++) {
							    	corner[i] *= fs;
							    }
								
								
					        	if (cameraMode == 2) {
									processCapturedBitmap(corner,bitmap);
								}
								item.setScale(bitmap.getWidth());
					        	updateCorners(corner,bitmap.getWidth(),bitmap.getHeight());
					        	// The temp file is removed only after detection has read it.
					        	if (tempFile.exists()) {
									tempFile.delete();
								}
					        	bmp_temp.recycle();
					        	bm.recycle();
					        	
					        	Bitmap warpPerspectiveBitmap =AdUtils.warpPerspective(bitmap, corner);
					        	// Preview states 0, 2 and 3 select colour, gray and mono filters.
					        	// Any other state keeps the warped image as it is, which matches
					        	// the column values set below.
					        	if(getPreviewState()==0){
					        		warpPerspectiveBitmap = DialogUtils.applyColorFilter(appContext,DialogUtils.BlurSize.BLURSIZE_BASE, warpPerspectiveBitmap);
					        	}else if(getPreviewState()==2){
					        		warpPerspectiveBitmap = DialogUtils.applyGrayFilter(appContext,DialogUtils.BlurSize.BLURSIZE_BASE, warpPerspectiveBitmap);
					        	}else if(getPreviewState()==3){
					        		warpPerspectiveBitmap = DialogUtils.applyMonoFilter(appContext, warpPerspectiveBitmap);
					        	}
					        	String imageName2 = getImageFile().getPath() + "/" + fileName + "_r.jpg";
					        	File file2 = new File(imageName2);
								try {
									OutputStream outStream3 = new BufferedOutputStream(new FileOutputStream(file2));
									warpPerspectiveBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outStream3);
									outStream3.flush();
									outStream3.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								warpPerspectiveBitmap.recycle();
								item.setTitle(imageName2);
								
								// Offsets and sizes get separate copies, so neither shares the
								// array with the other or with later changes to corner.
								item.setOffsets(corner.clone());
								item.setSizes(corner.clone());
								Bitmap reviewBitmap = BitmapTools.decodeSampledBitmap(AutoCameraActivity.this,imageName2,300,400);
								// The review bitmap comes from the _r file but is cached under the
								// original image path.
								myApplication.addBitmapToMemoryCache(AutoCameraActivity.this, imageName, reviewBitmap);
							}else if(cameraMode<=5){
								File tempFile = new File(getImageFile().getPath() + "/" + fileName + ".temp");
								OutputStream outStream2 = new BufferedOutputStream(new FileOutputStream(tempFile));
								Bitmap bmp_temp=BitmapTools.resizeForDetection(bitmap);
								Bitmap bm=signAdapter.process(bmp_temp);
								bm.compress(Bitmap.CompressFormat.JPEG, 85, outStream2);
								outStream2.flush();
								outStream2.close();
								int[] corner = LibImgFun.ImgFunInt(tempFile.getPath());
								if (corner[0] != 0 && corner[1] != 0) {
									corner[0] += 1;
									corner[1] += 1;
									corner[2] -= 1;
									corner[3] += 1;
									corner[4] -= 1;
									corner[5] -= 1;
									corner[6] += 1;
									corner[7] -= 1;
					        	}
								float fs=(float)bitmap.getWidth()/250.0f;
								for (int i = 0; i < 8; i++) {
							    	corner[i] *= fs;
							    }
								if(cameraMode == 2&&(isFlashEnabled()||isGridEnabled())){
									processCapturedBitmap(corner,bitmap);
								}
					        	
					        	updateCorners(corner,bitmap.getWidth(),bitmap.getHeight());
					        	if (tempFile.exists()) {
									tempFile.delete();
								}
					        	bmp_temp.recycle();
					        	bm.recycle();
					        	
								item.setOffsets(corner.clone());
								item.setSizes(corner.clone());
								item.setScale(bitmap.getWidth());
							}
							
							// This must match the condition at the top of this try block, because
							// it marks which pages went through the detection and warp branch.
							item.setFavorite((isFlashEnabled() && isMultiShot())
						    		|| (isGridEnabled() && cameraMode == 2));
							// This is reset only after isMultiShot() has been read twice above, so
							// a multi-shot flag applies to exactly one capture.
							setMultiShot(false);
							
							item.setUri(getImageFile().getPath() + "/" + fileName + ".jpg");
							
							
							switch (cameraMode) {
							case 2:
								// The default crop is the full image, clockwise from the top-left
								// corner.
								int[] indexes = new int[8];
								indexes[0] = 0;
								indexes[1] = 0;
								indexes[2] = bitmap.getWidth();
								indexes[3] = 0;
								indexes[4] = bitmap.getWidth();
								indexes[5] = bitmap.getHeight();
								indexes[6] = 0;
								indexes[7] = bitmap.getHeight();
								item.setIndexes(indexes);
								item.setCount(0);

				        		// exposureLevel must be a valid index into flashModes.
				        		item.setFolderAndAlias(flashModes[exposureLevel]);
				        		if ((isFlashEnabled() || isGridEnabled())) {
									item.setCheckedCount(1);
								} else {
									item.setCheckedCount(2);
								}
								break;
								
							case 3:
								item.setCount(0);
								item.setFolderAndAlias(flashModes[exposureLevel]);
								item.setCheckedCount(1);
								break;
							
							case 4:
								// On the second business-card page, the first page is also
								// switched from count 10 to 11.
								if(capturedPages.size() >= 1){
									((MediaItem) capturedPages.get(0)).setCount(11);
									item.setCount(11);
									item.setSortOrder(1);
								}else{
									item.setCount(10);
								}
				        		item.setFolderAndAlias("A4");
				        		item.setCheckedCount(1);
								break;
								
							case 5:
								item.setCount(12);
								item.setFolderAndAlias("A4");
				        		item.setCheckedCount(1);
								break;
							case 6:
								item.setCount(0);
								item.setFolderAndAlias(flashModes[exposureLevel]);
								break;

							default:
								break;
							}
							item.setOrientation(getExifOrientation(getImageFile().getPath() + "/" + fileName + ".jpg"));
				        	
							item.setRotation(item.getOrientation());
							item.setAngle(item.getOrientation());
							item.setIndex(item.getIndex());
							
							if(cameraMode==4||cameraMode==5){
								item.setColumns(1);
							}else{
								if(getPreviewState()==0){
									item.setColumns(4);
								}else if(getPreviewState()==2){
									item.setColumns(3);
								}else if(getPreviewState()==3){
									item.setColumns(2);
								}else{
				        			item.setColumns(1);
								}
							}
							
							// The item is stored before the edit check, so in edit mode it is kept
							// but no follow-up message is sent.
							capturedPages.add(item);
							if (getEditIndex() != -1) {
								resetPreview();
								return;
							} 
							
							if(cameraMode==5){
								setCaptureFlag(true);
							}
							Message message=new Message();
							// isCapturing2 is cleared in takePhoto, so message 11 is sent only if
							// it was set again during processing.
							if(isCapturing2){
								message.what=11;
								setCaptureFlag(false);
							}else{
								message.what=6;
							}
							messageHandler.sendMessage(message);
							if(cameraMode == 4&&!isCapturing2){
								setCaptureFlag(true);
								// The hint is a view change, so it is posted to the UI thread. It
								// appears only before two pages exist and hides after 2 s.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(capturedPages.size()<2){
											hintView.setVisibility(View.VISIBLE);
											hintView.setText(getResources().getString(R.string.namecarddesk));
											messageHandler.postDelayed(new Runnable() {
												
												@Override
												public void run() {
													hintView.setVisibility(View.GONE);
												}
											}, 2000);
										}
									}
								});
								
							}
						
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				
				}catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		});
		captureThread.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
