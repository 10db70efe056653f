/*
 * Retrofit service with three GET calls that take the request URL as an argument through @Url and
 * decode the body into the effect, song or frame wrapper. Retrofit resolves that URL against the
 * base URL, and an absolute URL replaces the base entirely.
 */
package photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.newclass;

import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.VideoEffectBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.frame.FrameBean;
import photo.music.video.lovevideoeffects.photoanimationvideomaker.videoeffectanimation.callerid.beans.song.SongBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {
    @Streaming
    @GET
    Call<VideoEffectBean> getVideoEffect(@Url String endUrl);

    @Streaming
    @GET
    Call<SongBean> getMusic(@Url String endUrl);

    @Streaming
    @GET
    Call<FrameBean> getFrame(@Url String endUrl);
    
}
