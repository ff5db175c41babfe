// Stand-in for the video-player library fm.* (not served by any registry): the surface the shared
// player draws into.
package fm.player;

import android.content.Context;
import android.view.TextureView;

public class PlayerTextureView extends TextureView {
    public PlayerTextureView(Context context) {
        super(context);
    }
}
