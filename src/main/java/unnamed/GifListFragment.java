/*
 * Shows the user's saved GIFs in a grid and lets each one be shared or deleted. GifAdapter lists
 * the .gif files in a MyGif folder under the public Pictures directory, newest first, and toggles
 * the empty-state view each time the grid asks for its count. Cell buttons share through
 * ScreenUtils or ShareDialog. Delete goes through DeleteClickListener and ends in
 * deleteFileWithAnimation, which reloads the list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renreto.gifforwhatsapp.HomeActivity;
import com.renreto.gifforwhatsapp.R;
import com.renreto.gifforwhatsapp.util.MyImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class GifListFragment extends Fragment {

  public GridView gridView;

  public GifAdapter adapter;

  /**
   * Empty-state panel: getCount shows it when there are no GIFs and hides it otherwise.
   */
  public View errorView;

  public GifListFragment() {

  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_gifs, null);
    gridView = view.findViewById(R.id.gridview);
    errorView = view.findViewById(R.id.error);
    ((TextView) errorView.findViewById(R.id.error_text)).setText("Why don't you create your own GIF?");
    errorView.findViewById(R.id.tryagain).setVisibility(View.GONE);
    // It starts visible, and the first getCount call corrects this once the files are known.
    errorView.setVisibility(View.VISIBLE);

    // This must come after errorView is found, because getCount dereferences errorView as soon as
    // the grid queries the adapter.
    adapter = new GifAdapter();
    gridView.setAdapter(adapter);

    // The cast requires the host activity to be a HomeActivity; any other host throws
    // ClassCastException.
    view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((HomeActivity) getActivity()).requestStoragePermissions();
      }
    });

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public class GifAdapter extends BaseAdapter {

    // enclosing fragment, used by the delete confirmation listeners
    public final GifListFragment fragment = GifListFragment.this;

    /**
     * This is null when listFiles fails, for example if the folder could not be created; getCount
     * treats null as empty.
     */
    public File[] gifFiles;

    /**
     * Loads eagerly so the array is ready before the grid first calls getCount.
     */
    public GifAdapter() {
      loadGifs();
    }

    /**
     * The file is removed from disk before the animation starts, but the array still holds it
     * until the 500 ms shrink ends. loadGifs then rebuilds the list, and notifyDataSetChanged
     * redraws the grid.
     */
    public final void deleteFileWithAnimation(View view, File file) {
      file.delete();
      ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 0.5f, 0.5f);
      animation.setDuration(500);
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {

        }

        @Override public void onAnimationEnd(Animation animation) {
          loadGifs();
          notifyDataSetChanged();
        }

        @Override public void onAnimationRepeat(Animation animation) {

        }
      });
      view.startAnimation(animation);
    }

    /**
     * Creates .GifForWhatsapp and then MyGif under Pictures when they are missing. It lists names
     * ending in .gif in any letter case, so clip.GIF counts, and replaces gifFiles with the
     * result.
     */
    public void loadGifs() {
      File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      File f = new File(rootDir.getAbsolutePath() + "/.GifForWhatsapp/");
      if (!f.exists()) {
        f.mkdirs();
      }
      f = new File(f, "MyGif");
      if (!f.exists()) {
        f.mkdirs();
      }

      gifFiles = f.listFiles(new FilenameFilter() {
        public boolean accept(File dir, String name) {
          return name.toLowerCase().endsWith(".gif");
        }
      });
      if (gifFiles != null) {
        // Sorts by lastModified in descending order. With times 200 and 100, compare(200, 100)
        // returns -1, which puts the newer file first; equal times return 0.
        Arrays.sort(gifFiles, new Comparator() {
          @Override public int compare(Object lhs, Object rhs) {
            return ((File) lhs).lastModified() > ((File) rhs).lastModified() ? -1 :
              (((File) lhs).lastModified() < ((File) rhs).lastModified()) ? 1 : 0;
          }
        });
      }

    }

    @Override public int getCount() {
      // Counting doubles as the empty-state switch, because the grid calls getCount when it lays
      // out the data.
      if (gifFiles == null || gifFiles.length == 0) {
        errorView.setVisibility(View.VISIBLE);
      } else {
        errorView.setVisibility(View.GONE);
      }
      return gifFiles != null ? gifFiles.length : 0;
    }

    /**
     * Indexes the array directly, so the array must be non-null and the position must be below
     * getCount.
     */
    @Override public Object getItem(int position) {
      return gifFiles[position];
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * A recycled cell still carries its old listeners, so each binding replaces all of them with
     * ones that capture the current position.
     */
    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
      View v = convertView;
      if (v == null) {
        v = LayoutInflater.from(getActivity()).inflate(R.layout.gif_view2, null);
      }
      final MyImageView imageView = v.findViewById(R.id.image);
      ImageView gifIcon = v.findViewById(R.id.gifIcon);
      ImageView shareIcon = v.findViewById(R.id.share);
      imageView.setUrl(((File) getItem(position)).getAbsolutePath());
      gifIcon.setVisibility(View.VISIBLE);
      View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The share dialog waits until the cell's image has loaded; until then a toast asks the
          // user to wait.
          if (imageView.hasBitmap) {
          ShareDialog dialog =
              new ShareDialog(GifListFragment.this.getActivity(), ((File) getItem(position)).getAbsolutePath());
          dialog.show();
          }else{
            Toast.makeText(imageView.getContext(), "Please wait...", Toast.LENGTH_SHORT).show();
          }
        }
      };
      gifIcon.setOnClickListener(listener);
      imageView.setOnClickListener(listener);
      // The plain share icon passes null instead of a package name, while the three app buttons
      // below pass fixed package names.
      shareIcon.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ScreenUtils.shareGifFileWithPermission(getActivity(), null, (File) getItem(position), false);
        }
      });
      v.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ScreenUtils.shareGifFileWithPermission(getActivity(), "com.facebook.katana", (File) getItem(position),
            false);
        }
      });
      v.findViewById(R.id.instagram).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ScreenUtils.shareGifFileWithPermission(getActivity(), "com.bsb.hike", (File) getItem(position),
            false);
        }
      });
      v.findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ScreenUtils.shareGifFileWithPermission(getActivity(), "com.whatsapp", (File) getItem(position),
            false);
        }
      });
      // The cell view is handed over as the view that shrinks when its file is deleted.
      v.findViewById(R.id.delete).setOnClickListener( new DeleteClickListener(this, v, position) );
      return v;
    }
  }
}
