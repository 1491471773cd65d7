/*
 * Backs a list of enquiry parts, one editable row per CarPartsEntity in carPartsList, and writes
 * edits of name, quantity, remark and voice note back into the entity at the row's position.
 * getView builds a fresh row on each call and binds listeners that close over that position.
 * Deleting an entry rekeys the position-keyed image maps of later entries so each row still finds
 * its images. Typing a name sends an association request through processUIByNet. Matching names
 * come back highlighted by converList and are shown by showAllStation in a popup under the field,
 * and a pick there returns through onPartSelected. The fields isClick, isSelectedPart and
 * currentKeyword are shared by all rows and decide when a request is sent and which response is
 * kept, while mCurPlayBt tracks the one row whose voice note is playing.
 */
package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.audio.Mp3Conveter;
import com.garbedor.zgtxmall.common.util.AudioRecorder;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.DensityUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.MyFileUploadManager;
import com.garbedor.zgtxmall.common.util.enquiry.TextFilter;
import com.garbedor.zgtxmall.common.widget.AudioPlayView;
import com.garbedor.zgtxmall.common.widget.OnRecorderStartAndSuccessListener;
import com.garbedor.zgtxmall.common.widget.RecordButton;
import com.garbedor.zgtxmall.entity.AudioItem;
import com.garbedor.zgtxmall.entity.CarPartsEntity;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.inquiry.MakeEnquiryActivity;
import com.garbedor.zgtxmall.network.javabean.InquirySubmitPartAssociate;
import com.garbedor.zgtxmall.network.requestfilter.InquirySubmitPartAssociateRequestFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Passes itself to each SearchNameAdapter it creates, so a pick in the suggestion popup comes back
 * through onPartSelected.
 */
public class MakeEnquiryAdapter extends BaseAdapter implements SearchNameAdapter.OnPartSelectedListener {

	/**
	 * Cast in different places to Activity, BaseParentActivity, MakeEnquiryActivity and
	 * ImagePublishAdapter.TakePhotoCallbackInterface, so the context passed in must be all of
	 * these.
	 */
	private Context mContext;
	/**
	 * One recorder shared by the record button of every row.
	 */
	private AudioRecorder mAudioRecorder;
	/**
	 * Read by getCount and changed in place by every row listener; entries are addressed by the
	 * row position captured when the row was bound.
	 */
	public ArrayList<CarPartsEntity> carPartsList;
	public int currentTakePicturePosition = 0;
	/**
	 * Set when the search key starts a request and cleared by any name edit or any successful
	 * response, so repeated presses of the search key send only one request until then.
	 */
	private boolean isClick = false;// 判断点击事件用
	private SearchNameAdapter searchNameAdapter;
	/**
	 * Holds the highlighted suggestions from the latest accepted response; it is set to null
	 * whenever the popup is dismissed and rebuilt by converList.
	 */
	private ArrayList<SpannableStringBuilder> list = new ArrayList<>();// 显示所有配件模糊搜索名称的数组
	private PopupWindow popupWindow;
	private ListView mListView;
	/**
	 * When set, the next name text change skips the search once and clears the flag, so the text
	 * that follows a pick does not start a new request.
	 */
	public boolean isSelectedPart = false;// 是否刚从联想列表中选中了配件
	/**
	 * Holds the latest typed or searched text; a response whose keyword differs from it is
	 * dropped.
	 */
	private String currentKeyword;// 当前输入的搜索关键词
	private View mRootView;
	private FrameLayout frameLayout;

	/**
	 * 为true时表示正在初始化配件名称，此时不触发联想搜索
	 */
	private boolean ischange = true;
	
	/**
	 * MP3转换的工具类
	 */
	private Mp3Conveter mConveter = new Mp3Conveter();

	/**
	 * Called without a null check when a name field is clicked, so setClickDelegete must run
	 * before the list can be touched.
	 */
	public ClickDelegete mClickDelegete;
	/**
	 * Replaced on every getView call, so it refers to the image adapter of the row built last.
	 */
	public ImagePublishAdapter imagePublishAdapter;
	/**
	 * A new filter is created for every search, so several requests can be in flight at once.
	 */
	private InquirySubmitPartAssociateRequestFilter inquirySubmitPartAssociateRequestFilter;
	
	/**
	 * 当前播放的录音的item
	 */
	private AudioPlayView mCurPlayBt;

	/**
	 * The recorder is handed to the RecordButton of every row built later.
	 */
	public MakeEnquiryAdapter(Context context, ArrayList<CarPartsEntity> carPartsList, View mRootView,
			AudioRecorder audioRecorder) {
		super();
		this.mContext = context;
		this.carPartsList = carPartsList;
		this.mAudioRecorder = audioRecorder;
	}

	/**
	 * 隐藏弹出的选中框
	 */
	public void disimissPopupWindow() {
		// Safe to call before any suggestion has been shown, when no popup exists yet.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public int getCount() {
		return carPartsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entity at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored. Because of that, the
		// text watchers and listeners added below never pile up on a reused view.
		View view = View.inflate(mContext, R.layout.activity_enquiry_adapter_item, null);
		final EditText et_Name = (EditText) view.findViewById(R.id.et_name);
		final GridView gv_img = (GridView) view.findViewById(R.id.gv_img);
		final TextView tv_delete_parts = (TextView) view.findViewById(R.id.tv_delete_parts);
		final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
		final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
		final TextView tv_detailvount = (TextView) view.findViewById(R.id.tv_detailvount);
		final RecordButton chat_voice_btn = (RecordButton) view.findViewById(R.id.chat_voice_btn);
		chat_voice_btn.setMp3Conveter(mConveter);
		chat_voice_btn.setRecorder(mAudioRecorder);
		final AudioPlayView chat_play_btn = (AudioPlayView) view.findViewById(R.id.chat_play_btn);

		final TextView tv_delete_audio = (TextView) view.findViewById(R.id.tv_delete_voice);

		EditText aas_partsCount = (EditText) view.findViewById(R.id.aas_partscount);

		// A sole remaining entry cannot be deleted, so its button clears the content instead; the
		// click handler below tests the same condition.
		if (position == 0 && carPartsList.size() == 1) {
			tv_delete_parts.setText("清空内容");
		}
		et_Name.clearFocus();
		et_Name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Leaving a non-empty name field clears the entity's red-frame flag; the
				// background changes on the next rebind.
				if (!hasFocus && et_Name.getText().toString().trim().length() != 0) {
					carPartsList.get(position).setShowRedFrame(false);
				}
			}
		});
		
		// The saved audio item decides which control shows: the record button when there is none,
		// otherwise the play button and the delete link.
		AudioItem audioItem = carPartsList.get(position).getAudioItem();
		if (audioItem == null) {
			chat_voice_btn.setVisibility(View.VISIBLE);
			chat_play_btn.setVisibility(View.GONE);
			tv_delete_audio.setVisibility(View.GONE);
		} else {
			chat_voice_btn.setVisibility(View.GONE);
			chat_play_btn.setVisibility(View.VISIBLE);
			tv_delete_audio.setVisibility(View.VISIBLE);
			
			if (MediaPlayerUtil.isPlaying()) { // 如果声音处于播放的状态
				// The row keeps its playing look only if the current button shows the stop label
				// and its tag equals this position. The new view then becomes mCurPlayBt, because
				// the old view is discarded on rebind. Example: while part 2 plays, a refresh
				// shows part 2 as playing and every other row as unknown.
				if (mCurPlayBt != null && TextUtils.equals(mCurPlayBt.getTv().getText().toString(), "点击停止") && ((Integer)mCurPlayBt.getTag()).intValue() == position) {// 如果当前item已经是播放的状态
					chat_play_btn.setAudioPlayingState(AudioPlayView.AudioPlayingState.AudioPlaying_Playing);
					mCurPlayBt = chat_play_btn;
					mCurPlayBt.setTag(position);
				} else {
					chat_play_btn.setAudioPlayingState(AudioPlayView.AudioPlayingState.AudioPlaying_Unkown);
				}
			} else {
				chat_play_btn.setAudioPlayingState(AudioPlayView.AudioPlayingState.AudioPlaying_Unkown);
			}
		}
		
		tv_delete_audio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The dialog shows the part number counted from 1, so position 0 reads as part 1.
				CustomAlarmView.showDialog((Activity) mContext, "确定要删除配件" + (position + 1) + "的录音信息吗?", new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						
						// The audio item is cleared before the refresh, so the rebuilt row shows
						// the record button again.
						carPartsList.get(position).setAudioItem(null);
						
						chat_voice_btn.setVisibility(View.VISIBLE);
						chat_play_btn.setVisibility(View.GONE);
						tv_delete_audio.setVisibility(View.GONE);
						
						notifyDataSetChanged();
						CenterAlertViewUtil.dimissDiaglog();
						// Playback is stopped only when the button currently playing was tagged
						// with this row's position, so another part's clip keeps playing.
						if (mCurPlayBt != null && (Integer)mCurPlayBt.getTag() == position && MediaPlayerUtil.isPlaying()) {
							MediaPlayerUtil.stop();
						}
					}
				});
			}
		});
		
		chat_voice_btn.setOnRecorderStartAndSuccessListener(new OnRecorderStartAndSuccessListener() {

			@Override
			public void onRecorderSuccess(final File voiceFile, final int seconds) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						chat_voice_btn.setText("点击播放");
						chat_play_btn.setVisibility(View.VISIBLE);
						chat_voice_btn.setVisibility(View.GONE);
						tv_delete_audio.setVisibility(View.VISIBLE);
						
						// 先保存本地录音路径
						processAudio(voiceFile.getAbsolutePath(), null, seconds, position);
						
						// The upload starts only after the local path is saved, so the note can be
						// played while the upload is still running.
						MyFileUploadManager myFileUploadManager = new MyFileUploadManager(mContext,
								voiceFile.getAbsolutePath(), new MyFileUploadManager.UploadFileCallbackInterface() {

									@Override
									public void uploadSuccess(String serverSourcePath, String serverThumbnailPath) {
										Log.e("uploadSuccess", "" + serverSourcePath);
										
										chat_voice_btn.setText("点击播放");
										chat_play_btn.setVisibility(View.VISIBLE);
										chat_voice_btn.setVisibility(View.GONE);
										tv_delete_audio.setVisibility(View.VISIBLE);

										// Replaces the local-only audio item with a new one that
										// holds both the local path and the server path.
										processAudio(voiceFile.getAbsolutePath(), serverSourcePath, seconds, position);
									}

									@Override
									public void uploadStart() {
									}

									@Override
									public void uploadProgress(int i) {
									}

									@Override
									public void uploadFailed(int errorType,
											String compressedImageSourcePath) {
										Log.e("fail", "" + errorType);
										// An error type of -1 gets the unstable-network message,
										// and every other value gets the connection-failed
										// message.
										if (errorType == -1) {
											Toast toast = Toast.makeText(mContext, "网络不太稳定，请您稍后重试", Toast.LENGTH_SHORT);
											if (!(toast instanceof Toast)) {
												toast.show();
											} else {
												VdsAgent.showToast((Toast) toast);
											}
										} else {
											Toast toast = Toast.makeText(mContext, "与服务器连接失败，请您稍后重试", Toast.LENGTH_SHORT);
											if (!(toast instanceof Toast)) {
												toast.show();
											} else {
												VdsAgent.showToast((Toast) toast);
											}
										}
										// A failed upload discards the recording too, and the row
										// returns to the record button.
										carPartsList.get(position).setAudioItem(null);
										chat_voice_btn.setVisibility(View.VISIBLE);
										chat_play_btn.setVisibility(View.GONE);
										tv_delete_audio.setVisibility(View.GONE);
										
										notifyDataSetChanged();
									}
								});
						myFileUploadManager.uploadFile();
					}
				});
				
			}

			@Override
			public void onRecorderStart() {
				// Starting a new recording resets another row's playing label and stops any
				// playback first.
				if (mCurPlayBt != null && mCurPlayBt != chat_play_btn) { // 如果当前正在播放的语音，改变播放按钮的状态
					mCurPlayBt.setTv("点击播放");
				}
				MediaPlayerUtil.stop(); // 关闭语音播放
			}

			// A part holds one recording, and its record button is hidden once it has one.
			@Override
			public boolean onRecorderCheckStart() {
				return true;
			}
		});

		chat_play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				
				// Reads the audio item again at click time, because it may have been deleted or
				// replaced since the row was bound.
				final AudioItem audioItem = carPartsList.get(position).getAudioItem();
				if (audioItem == null) {
					return;
				}
				
				// The label text is the play state: the play label means idle and the stop label
				// means playing.
				if (TextUtils.equals(chat_play_btn.getTv().getText().toString(), "点击播放")) {
					if (mCurPlayBt != null && mCurPlayBt != chat_play_btn) { // 如果现在有在播放的语音，改变其播放按钮的状态
						mCurPlayBt.setTv("点击播放");
					}
					mCurPlayBt = chat_play_btn;
					// The tag stores the position so that getView and the delete handler can tell
					// which row owns the clip that is playing.
					mCurPlayBt.setTag(position);
					
					chat_play_btn.setTv("点击停止");
					// Stopping first makes sure only one clip plays at a time.
					MediaPlayerUtil.stop();
					// The local file is preferred and the server path is the fallback. A recording
					// that has just finished uploading has both paths, so it plays from the
					// device.
					MediaPlayerUtil.start( !TextUtils.isEmpty(audioItem.getSourcePath()) ? audioItem.getSourcePath() : audioItem.getServerSourcePath(),
								new MediaPlayer.OnCompletionListener() {// 播放结束

									@Override
									public void onCompletion(MediaPlayer mp) {
										// Resets whichever button is current when the clip ends,
										// which may no longer be this row's view after a rebind.
										if (mCurPlayBt != null) {
											mCurPlayBt.setTv("点击播放");
										}
										MediaPlayerUtil.stop();
									}
								}, new MediaPlayerUtil.OnPlayerStopListener() {
							@Override
							public void onPlayerStop() {
							}

							@Override
							public void onPlayerStopError() {
								if (mCurPlayBt != null) {
									mCurPlayBt.setTv("点击播放");
								}
								MediaPlayerUtil.stop();
							}
						});
				} else if (TextUtils.equals(chat_play_btn.getTv().getText().toString(), "点击停止")) {
					chat_play_btn.setTv("点击播放");
					MediaPlayerUtil.stop();
				}
			}
		});
		

		// Keeps the stored quantity between 1 and 100. Typing 250 shows a toast and resets the
		// text to 100, which runs this watcher again and stores 100. Typing 0 shows a toast and
		// leaves the stored number unchanged. Empty text stores 1.
		aas_partsCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String num = arg0.toString();
				if (num != null && !num.equals("")) {
					int number = Integer.parseInt(num);
					if (number < 1) {
						CustomAlarmView.showToast2(mContext, "不能再少啦!", "您要询价的商品至少为1件哦");
					} else if (number > 100) {
						CustomAlarmView.showToast(mContext, "您想要的太多啦，减少些数量吧");
						aas_partsCount.setText("100");
					} else {
						// Moves the cursor to the end of the accepted number.
						aas_partsCount.setSelection(aas_partsCount.getText().toString().length());
						carPartsList.get(position).setCatPartsNumber(number);

					}
				}else{
					carPartsList.get(position).setCatPartsNumber(1);
				}
			}
		});

		aas_partsCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// When focus leaves an empty quantity field, it is filled with 1, which the
				// watcher stores.
				if (!hasFocus) {
					String content = aas_partsCount.getText().toString().trim();
					if (content == null || content.equals("")) {
						aas_partsCount.setText("1");
					}
				}
			}
		});

		// 监听搜索键
		et_Name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isReturn = false;
				// Only the search action is consumed. Non-empty text starts a request unless one
				// is already pending, and empty text shows a toast instead.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					if (!TextUtils.isEmpty(et_Name.getText())) {
						if (!isClick) {
							isClick = true;
							currentKeyword = et_Name.getText().toString();
							processUIByNet(et_Name.getText().toString(), et_Name);
						}
					} else {
						CustomAlarmView.showToast(mContext, "请输入要搜索的内容");
					}
					isReturn = true;
					break;
				default:
					break;
				}
				return isReturn;
			}
		});

		// 清空或删除当前配件
		tv_delete_parts.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Same test as when the button label was chosen, so a sole entry is cleared and
				// any other entry is removed.
				if (position == 0 && carPartsList.size() == 1) {
					CustomAlarmView.showDialog((Activity) mContext, "确定要清空配件" + (position + 1) + "的询价信息吗?",
							new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									// Entry 0 is reset in place: name, quantity 1, remark, the
									// whole image map and the audio item.
									CarPartsEntity carPartsEntity = carPartsList.get(0);
									carPartsEntity.setCatPartsName("");
									carPartsEntity.setCatPartsNumber(1);
									carPartsEntity.setRemark("");
									carPartsEntity.getImageList().clear();
									carPartsEntity.setAudioItem(null);
									notifyDataSetChanged();
									CenterAlertViewUtil.dimissDiaglog();
									// Cleared so that the next typing into the name field searches
									// again.
									isSelectedPart = false;
								}
							});
				} else {
					CustomAlarmView.showDialog((Activity) mContext, "确定要删除配件" + (position + 1) + "的询价信息吗?",
							new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									// The entries are removed and rekeyed before the refresh, so
									// the rebuilt rows read their images under the new positions.
									removeDataAndReset(position);
									notifyDataSetChanged();
									// mContext must be a MakeEnquiryActivity, which is passed here
									// as the footer callback.
									needAddFootViewNotifyMakeEnquiryActivity((MakeEnquiryActivity) mContext);
									CenterAlertViewUtil.dimissDiaglog();
									isSelectedPart = false;
								}
							});
				}
			}
		});
		
		/**
		 * 监听描述文本框中的内容变化
		 */
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the current remark length over 50; for example, 12 characters
				// read as 12/50.
				tv_detailvount.setText(et_remark.getText().toString().length() + "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remark is stored on every change, so nothing is lost when the row is
				// rebuilt.
				carPartsList.get(position).setRemark(s.toString());
			}
		});


		/*
		 * 红色边框 当失去焦点时，删除边框
		 */
		if (carPartsList.get(position).isShowRedFrame()) {
			// The background comes from the entity flag on every bind, so the red frame survives a
			// rebuild until the flag is cleared.
			et_Name.setBackgroundResource(R.drawable.edittext_red_frame);
		} else {
			et_Name.setBackground(null);
		}
		et_Name.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				et_Name.setBackground(null);
				// Clicking clears the frame at once and passes the row position to the delegate.
				mClickDelegete.editClickToList(position);
			}
		});


		// Part numbers are shown counted from 1.
		tv_number.setText((position + 1) + "");

		/**
		 *  接口数据更新 在内存中的
		 */

		//配件名称
		ischange = true;
		// The name is written before partNameEditText attaches its watcher, so restoring it
		// neither stores it back nor starts a search.
		et_Name.setText(carPartsList.get(position).getCatPartsName());
		ischange = false;
		// Attaches the name watcher only after the stored name is in place.
		partNameEditText(position, et_Name);

		 //配件数量
		aas_partsCount.setText(String.valueOf(carPartsList.get(position).getCatPartsNumber() == 0 ? 1 : carPartsList.get(position).getCatPartsNumber()));

		//配件描述
		et_remark.setText(carPartsList.get(position).getRemark());
		// Images are looked up in the entity's map under the row's position, which is why deletion
		// rekeys later entries.
		imagePublishAdapter = new ImagePublishAdapter(mContext,
				carPartsList.get(position).getImageList().get(position), position, 5);
		// The context must implement the photo callback interface, or this cast fails.
		imagePublishAdapter.init((ImagePublishAdapter.TakePhotoCallbackInterface) mContext);

		if (carPartsList.get(position).getImageList().get(position) != null) {
			ArrayList<ImageItem> arrayList = carPartsList.get(position).getImageList().get(position);
			for (ImageItem item : arrayList) {
			}
		}
		gv_img.setAdapter(imagePublishAdapter);
		return view;
	}


	/**
	 * 配件名称添加监听事件
	 * 
	 * @param position
	 *            位置
	 * @param et_Name
	 *            输入框
	 * 
	 */
	private void partNameEditText(final int position, final EditText et_Name) {
		// Every change stores the trimmed name, lets the search key fire again and removes the red
		// frame. Non-blank text starts a search unless a pick was just made. Whitespace-only text
		// empties the suggestion list, and empty text drops the suggestions and closes the popup.
		// The keyword is kept untrimmed, so responses are matched against the raw text.
		et_Name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				carPartsList.get(position).setCatPartsName(s.toString().trim());
				isClick = false;
				et_Name.setBackground(null);
				if (!ischange) {// 主要防止初始化名称的时候 滑动中调用
					currentKeyword = s.toString();
					int length = et_Name.getText().length();
					if (length > 0) {
						if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(s.toString().trim())) {
							if (!isSelectedPart) {
								processUIByNet(s.toString(), et_Name);
							} else {
								isSelectedPart = false;
							}
						} else {
							if (mListView != null) {
								mListView.setAdapter(null);
							}
							if (searchNameAdapter != null) {
								searchNameAdapter.notifyDataSetChanged();
							}
						}
					} else {
						list = null;
						disimissPopupWindow();
					}
				}
			}
		});
	}

	public String getString(String sort) {
		String sortString = null;
		if (sort == null) {
			sortString = "";
		} else {
			for (int i = sort.length() - 1; i > 0; i--) {

				sort.charAt(i);
			}

		}
		return sortString;
	}

	/**
	 * 显示所有模糊匹配的汽车车名
	 * 
	 */
	private void showAllStation(final EditText et_Name) {
		// With no suggestions, a popup already showing is closed and nothing new is built.
		if (list.size() < 1) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			// A new content view is inflated on each call, while the popup object is created once
			// and reused.
			frameLayout = (FrameLayout) inflater.inflate(R.layout.pop_all_name, null);

			if (popupWindow == null) {
				popupWindow = new PopupWindow(mContext);
			}

			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			popupWindow.setBackgroundDrawable(null);

			popupWindow.setContentView(frameLayout);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// Three or more suggestions get a fixed height of 125 dp, converted to pixels, and
			// fewer suggestions wrap their content.
			if (list.size() >= 3) {
				popupWindow.setHeight(DensityUtil.dip2px(mContext, 125));
			} else {
				popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			popupWindow.setOutsideTouchable(true);
			// Asks for the input method, so the keyboard stays usable for the name field while the
			// popup is shown.
			popupWindow.setInputMethodMode(popupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			Log.i("哪个", et_Name.getId() + "");
			if (!(popupWindow instanceof PopupWindow)) {
				popupWindow.showAsDropDown(et_Name);
			} else {
				VdsAgent.showAsDropDown((PopupWindow) popupWindow, et_Name);
			}

			// The list is filled after the popup is shown, using the content view set on it.
			setStationData(frameLayout, popupWindow, et_Name);
		}

	}

	/**
	 * 给列表设置数据
	 */
	private void setStationData(View view, final PopupWindow pop, final EditText et_Name) {
		// Called only from showAllStation once list is known to be non-empty, so a new suggestion
		// adapter is always built here.
		mListView = (ListView) view.findViewById(R.id.poplist);
		if (list.size() != 0) {
			searchNameAdapter = new SearchNameAdapter(mContext, list, this, this);
		}
		// Ties the suggestion adapter to the name field of the row that made the request.
		searchNameAdapter.setInput(et_Name);
		mListView.setAdapter(searchNameAdapter);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
	}

	/**
	 * Keeps the input set's iteration order; a null set gives null rather than an empty set.
	 */
	private LinkedHashSet<SpannableStringBuilder> convert(Set<String> set) {
		LinkedHashSet<SpannableStringBuilder> spannableStringBuilders = null;
		if (set == null) {
			spannableStringBuilders = null;
		} else {
			spannableStringBuilders = new LinkedHashSet<>();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String string = iterator.next();
				SpannableStringBuilder value = new SpannableStringBuilder(string);
				System.out.println("SpannableStringBuilder:" + value);// 输出转换后的值
				spannableStringBuilders.add(value);
			}
		}

		return spannableStringBuilders;
	}

	/**
	 * 移除数据并从新配置数据否则图片显示有问题
	 */
	private void removeDataAndReset(int position) {
		// Removing the last entry needs no rekeying, because no entry follows it.
		if (position == carPartsList.size() - 1) {
			carPartsList.remove(position);
		} else {
			// The loop starts at the removed index and moves every following entry's image list
			// from key i to key i-1 before the removal. Example: removing index 1 of four entries
			// rekeys entries 1, 2 and 3 to 0, 1 and 2. After the removal the survivors sit at
			// indexes 1 and 2 with matching keys 1 and 2. The audio of every following entry
			// stays with it.
			for (int i = position; i < carPartsList.size(); i++) {
				CarPartsEntity carPartsEntity = carPartsList.get(i);
				HashMap<Integer, ArrayList<ImageItem>> item = carPartsEntity.getImageList();
				ArrayList<ImageItem> value = item.get(i);
				item.clear();
				item.put(i - 1, value);
				carPartsList.get(i).setImageList(item);
			}
			carPartsList.remove(position);
		}
	}

	/**
	 * 删除条目后配件数少于20时，通知MakeEnquiryActivity添加底部视图
	 */

	private void needAddFootViewNotifyMakeEnquiryActivity(NeedAddFootViewCallBackInterface callBackInterface) {
		// The footer is asked for after every deletion that leaves fewer than 20 entries; for
		// example, going from 20 to 19 triggers it.
		if (carPartsList.size() < 20) {
			callBackInterface.addFootView();
		}
	}

	/**
	 * Implemented by the activity that hosts the list, since the adapter casts its context to
	 * MakeEnquiryActivity and passes it as this interface.
	 */
	public interface NeedAddFootViewCallBackInterface {
		void addFootView();
	}

	/**
	 * Receives the position of the row whose name field was clicked.
	 */
	public interface ClickDelegete {
		void editClickToList(int position);
	}

	public void setClickDelegete(ClickDelegete clickDelegete) {
		this.mClickDelegete = clickDelegete;
	}

	/**
	 * 根据关键词进行数据网络请求
	 * @param keyWord
	 *            搜索关键词
	 * @param et_Name
	 *            搜索框
	 */
	public void processUIByNet(final String keyWord, final EditText et_Name) {
		// The context must be a BaseParentActivity. Because each call builds its own request,
		// answers to earlier keystrokes can still arrive and are filtered in onSuccess.
		inquirySubmitPartAssociateRequestFilter = new InquirySubmitPartAssociateRequestFilter((BaseParentActivity) mContext);
		// The keyword is sent untrimmed.
		inquirySubmitPartAssociateRequestFilter.InquirySubmitPartAssociateRequestBean.paras.keyword = keyWord;
		inquirySubmitPartAssociateRequestFilter.offerErrorParams((ViewGroup) mRootView);
		inquirySubmitPartAssociateRequestFilter.isNeedKeepLoadingLayout = true;
		inquirySubmitPartAssociateRequestFilter.isTransparence = true;
		inquirySubmitPartAssociateRequestFilter.isNeedEncrypt = false;
		inquirySubmitPartAssociateRequestFilter.setDebug(false);
		inquirySubmitPartAssociateRequestFilter.upLoaddingJson(inquirySubmitPartAssociateRequestFilter.InquirySubmitPartAssociateRequestBean);

		inquirySubmitPartAssociateRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquirySubmitPartAssociate>() {

			@Override
			public void onSuccess(InquirySubmitPartAssociate resultBean) {
				// Any successful response lets the search key start a new request.
				isClick = false;
				// If the name field is blank by the time the answer arrives, the result is
				// dropped, so no popup opens over an emptied field.
				if (et_Name.getText().toString().trim().equals("")
						&& !et_Name.getText().toString().trim().equals(resultBean)) {
					return;
				}
				// A response code of 0 carries suggestions; 1 and every other code drop the
				// suggestions and close the popup.
				switch (Integer.parseInt(resultBean.respCode)) {
				case 0:
					// Example: the user types ab, then abc. An answer for ab that arrives after
					// currentKeyword became abc is ignored.
					if (!currentKeyword.equals(resultBean.keyword)) {
						break;
					}
					if (resultBean.carPartsList != null) {
						// An empty result only shows a toast and leaves any open popup as it is,
						// while a null result closes it.
						if (resultBean.carPartsList.size() != 0) {
							list = null;
							list = converList(resultBean.carPartsList, resultBean.keyword);
							showAllStation(et_Name);
						} else {
							CustomAlarmView.showToast(mContext, " 设置没有相应的车型信息显示");
						}
					} else {
						list = null;
						disimissPopupWindow();
					}
					break;
				case 1:
					list = null;
					disimissPopupWindow();
					break;
				default:
					list = null;
					disimissPopupWindow();
					break;
				}
			}

			@Override
			public void onFailed(View view, RequestError errorBean, int netState) {

			}
		});

	}

	/**
	 * Builds one entry per result, in server order, with the keyword highlighted in each name by
	 * TextFilter.
	 */
	private ArrayList<SpannableStringBuilder> converList(List<InquirySubmitPartAssociate.CarPartAssociate> business, String keyWord) {
		ArrayList<SpannableStringBuilder> lists = new ArrayList<SpannableStringBuilder>();
		for (InquirySubmitPartAssociate.CarPartAssociate car : business) {
			SpannableStringBuilder temp = TextFilter.TextUtils.highlightString(car.name, keyWord);
			lists.add(temp);
		}
		return lists;
	}

	/**
	 * 选中配件后进行回调处理
	 */
	@Override
	public void onPartSelected(boolean isClick) {
		// The popup is used without a null check; it exists here because picks come only from its
		// own list.
		if (isClick) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			list = null;
			// Makes the following name text change skip one search.
			isSelectedPart = true;
		}
	}

	
	/**
	 * Always replaces the entry's audio with a new item. Each recording is saved twice: first with
	 * a null server path, then with the uploaded path once the upload succeeds.
	 */
	private void processAudio(String sourcePath, String serverSourcePath, int seconds, int position) {
		CarPartsEntity carParts = carPartsList.get(position);
		carParts.setAudioItem(new AudioItem());
		carParts.getAudioItem().setSourcePath(sourcePath);
		carParts.getAudioItem().setServerSourcePath(serverSourcePath);
		carParts.getAudioItem().setSeconds(seconds);
	}

}
