/*
 * Builds one CheckBox per option_items string, checking those saved as true in option.json in the
 * app's files directory. generateOptionJson writes the current states back. Labels are the JSON
 * keys, so a saved state follows the label text, not its position. A missing or unreadable file
 * just starts from an empty map.
 */
package com.zalrezo.elfin.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 脚本选项：每个选项一个 CheckBox，勾选状态以 JSON 存在 files 目录，脚本从那里读
 */
public class OptionFragment extends BaseFragement {

    private static final String OPTION_FILE = "option.json";
    private LinearLayout mLlOptions;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_option;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLlOptions = (LinearLayout) view.findViewById(R.id.ll_options);
        Map<String, Boolean> saved = readOptionJson();
        for (String option : getResources().getStringArray(R.array.option_items)) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(option);
            // Boolean.TRUE.equals covers both an absent key (null) and false, leaving the box
            // unchecked in both cases.
            checkBox.setChecked(Boolean.TRUE.equals(saved.get(option)));
            mLlOptions.addView(checkBox);
        }
    }

    private File getOptionFile() {
        return new File(getActivity().getFilesDir(), OPTION_FILE);
    }

    private Map<String, Boolean> readOptionJson() {
        Map<String, Boolean> options = null;
        File file = getOptionFile();
        if (file.exists()) {
            // try-with-resources closes the reader even when reading fails.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                options = new Gson().fromJson(reader, new TypeToken<Map<String, Boolean>>() {
                }.getType());
            } catch (IOException e) {
                Logger.e("读取选项失败：" + e.getMessage());
            }
        }
        // Gson returns null for an empty file; that case and a missing file both give an empty
        // LinkedHashMap.
        return options == null ? new LinkedHashMap<String, Boolean>() : options;
    }

    /**
     * 把勾选状态写成 JSON
     */
    public void generateOptionJson() throws IOException {
        Map<String, Boolean> options = new LinkedHashMap<>();
        // Every child is cast to CheckBox, as onViewCreated adds only those. The method must run
        // after onViewCreated, since mLlOptions is set there.
        for (int i = 0; i < mLlOptions.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLlOptions.getChildAt(i);
            // Duplicate labels collapse into one key, and the later box's state wins.
            options.put(checkBox.getText().toString(), checkBox.isChecked());
        }
        // Replaces the whole file; an IOException goes to the caller.
        try (FileOutputStream fos = new FileOutputStream(getOptionFile())) {
            fos.write(new Gson().toJson(options).getBytes("UTF-8"));
        }
    }
}
