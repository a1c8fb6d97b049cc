// Stand-in for the multi-image-selector picture picker (me.nereo.multi_image_selector), reduced to what this
// app calls: a list of the pictures on external storage to check; "确定" returns the whole selection in
// "select_result". Extras: "select_count_mode" (1 several, 0 one), "default_list" (checked at start);
// "show_camera" is accepted but ignored: this stand-in offers no camera.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean several = intent.getIntExtra("select_count_mode", 1) == 1;
        // Pictures are found here by walking the whole external storage tree and keeping names
        // that end in .jpg, .jpeg or .png, where the library reads the system media store, so the
        // list and its order can differ from what the library would offer.
        findPictures(Environment.getExternalStorageDirectory());
        Collections.sort(paths);
        List<String> names = new ArrayList<String>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }

        // The library shows the pictures as a grid of thumbnails; this stub shows a plain
        // checkable list of file names sorted by full path.
        listView = new ListView(this);
        listView.setChoiceMode(several ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, several
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        Object defaults = intent.getSerializableExtra("default_list");
        if (defaults instanceof List) {
            for (Object path : (List<?>) defaults) {
                int position = paths.indexOf(path);
                if (position >= 0) {
                    listView.setItemChecked(position, true);
                }
            }
        }

        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<String>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        result.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
        // Back leaves the default result, RESULT_CANCELED.
    }

    private void findPictures(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                findPictures(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }
}
