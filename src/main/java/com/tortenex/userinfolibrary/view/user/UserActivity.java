/*
 * Profile screen that shows and edits the current user's avatar, nickname and gender. Changing the
 * avatar is a chain of steps. A tap opens AlbumActivity (REQUEST_ALBUM), and the picked path goes
 * to ImageCropActivity (REQUEST_CROP). The cropped file is then uploaded through RemoteService. On
 * success, the shared-preference signature key is refreshed so that Glide reloads the avatar.
 * Gender is chosen in a single-choice dialog and written to mUserEntity. In finish(), the
 * on-screen nickname and gender are compared with App.getUserEntity() and sent to the server only
 * when they differ.
 */
package com.tortenex.userinfolibrary.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.ResourceUtils;

import java.io.File;

public class UserActivity extends CommonToolbarActivity implements View.OnClickListener {
    /**
     * Request codes for the two steps of the avatar chain; onActivityResult chains the album
     * result into the crop request.
     */
    private static final int REQUEST_ALBUM = 0;
    private static final int REQUEST_CROP = 1;

    private ImageView mHeadSculptureImageView;
    private RelativeLayout mHeadSculptureLayout;
    /**
     * Its text is what finish() sends as the username.
     */
    private TextView mNicknameEditText;
    private RelativeLayout mNicknameLayout;
    private TextView mGenderTextView;
    private RelativeLayout mGenderLayout;

    /**
     * Working user record for this screen: the gender dialog reads and writes its gender, and the
     * avatar reload reads its avatar URL.
     */
    private UserEntity mUserEntity;

    /**
     * Labels shown in the gender dialog and stored as the gender; mMale is item 0 and mFemale item
     * 1, matching setItemChecked and the checked position read on dismiss.
     */
    private String mMale = "男";
    private String mFemale = "女";

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, UserActivity.class);
    }

    @Override
    protected void initFields() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        mHeadSculptureImageView = (ImageView) findViewById(ResourceUtils.getId(this, "qxz_head_sculpture_image_view"));
        mHeadSculptureLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this, "qxz_head_sculpture_layout"));
        mNicknameEditText = (TextView) findViewById(ResourceUtils.getId(this, "qxz_nickname_edit_text"));
        mNicknameLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this, "qxz_nickname_layout"));
        mGenderTextView = (TextView) findViewById(ResourceUtils.getId(this, "qxz_gender_text_view"));
        mGenderLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this, "qxz_gender_layout"));

        mHeadSculptureLayout.setOnClickListener(this);
        mNicknameLayout.setOnClickListener(this);
        mGenderLayout.setOnClickListener(this);


        // Dialog edits go to this object, while finish() compares the on-screen values against
        // App.getUserEntity() itself.
        mUserEntity = App.getUserEntity().clone();

        // The signature string is part of Glide's cache key, so changing it after an upload makes
        // the same avatar URL load fresh instead of from cache.
        Glide.with(this)
                .load(mUserEntity.getAvatar())
                .signature(new StringSignature(SharePrefUtil.getInstance(this).getHeadSculptureKey()))
                .into(mHeadSculptureImageView);

        mNicknameEditText.setText(mUserEntity.getUsername());

        mGenderTextView.setText(mUserEntity.getGender());
    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_user");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        UserEntity userEntity = App.getUserEntity();
        String username = mNicknameEditText.getText().toString();
        String gender = mGenderTextView.getText().toString();
        // Changes are sent only if the nickname is non-empty and either value differs from the
        // shared entity. For example, a cleared nickname sends nothing even when the gender
        // changed. No response is handled here.
        if (!TextUtils.isEmpty(username)) {
            if (!username.equals(userEntity.getUsername()) || !gender.equals(userEntity.getGender())) {
                RemoteService.getInstance(getApplicationContext()).modifyUserInfo(username, gender);
            }
        }

        // RESULT_FIRST_USER, not RESULT_OK, is returned on every exit.
        setResult(RESULT_FIRST_USER);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by reference against the stored layouts.
        if (view == mHeadSculptureLayout) {
            startActivityForResult(AlbumActivity.getIntent(this), REQUEST_ALBUM);
        } else if (view == mGenderLayout) {
            showGenderDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both steps go ahead only on RESULT_OK. A cancelled album, or a crop that failed to load
        // and so finished without a result, ends the chain with nothing uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ALBUM) {
                String url = data.getStringExtra(AlbumActivity.RESULT_PICTURE);
                // The path may be a gallery item or a fresh camera file; either way it is cropped
                // before upload.
                Intent intent = ImageCropActivity.getIntent(this, url);
                startActivityForResult(intent, REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {
                final String imagePath = data.getStringExtra(ImageCropActivity.RESULT_IMAGE_PATH);
                // Uploads the cropped file for the uid of the shared user entity; the three
                // callbacks below are the only places the outcome is shown.
                RemoteService.getInstance(this).modifyUserHeadSculpture(new KResponse<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        File imageFile = new File(imagePath);
                        // The cropped temp file is deleted only on success; after a failure or an
                        // error it stays in the cache folder.
                        imageFile.delete();

                        // A new key gives the same avatar URL a new cache identity, so the reload
                        // below fetches the uploaded picture.
                        SharePrefUtil.getInstance(UserActivity.this).updateHeadSculptureKey();
                        Glide.with(UserActivity.this)
                                .load(mUserEntity.getAvatar())
                                .signature(new StringSignature(SharePrefUtil.getInstance(UserActivity.this).getHeadSculptureKey())).into(mHeadSculptureImageView);

                        Toast.makeText(UserActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String errInfo) {
                        Toast.makeText(UserActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(UserActivity.this, "上传头像出现错误", Toast.LENGTH_SHORT).show();
                    }
                }, App.getUserEntity().getUid(), imagePath);

            }
        }
    }

    private void showGenderDialog() {
        final ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Each row is restyled with 16sp text and a white background.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, new String[]{mMale, mFemale}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
                view.setBackgroundColor(Color.WHITE);
                return view;
            }
        });

        // Any gender other than the mMale label preselects item 1, so one row is always checked
        // when the dialog opens.
        if (mUserEntity.getGender().equals(mMale)) {
            listView.setItemChecked(0, true);
        } else {
            listView.setItemChecked(1, true);
        }
        // The dialog has no buttons; dismissing it, by tapping outside or pressing back, is what
        // applies the choice.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(listView).create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Single-choice mode keeps the last tapped row checked, so that row is applied.
                // Any other position, such as an invalid one, leaves the gender unchanged.
                int checkedItem = listView.getCheckedItemPosition();
                if (checkedItem == 0) {
                    mUserEntity.setGender(mMale);
                    mGenderTextView.setText(mMale);
                } else if (checkedItem == 1) {
                    mUserEntity.setGender(mFemale);
                    mGenderTextView.setText(mFemale);
                }
            }
        });
        alertDialog.show();
    }
}
