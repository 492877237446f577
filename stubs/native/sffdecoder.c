/* Stand-in for libsffdecoder, the native H.264 decoder (a renderer) of com.nh.view.MediaPlayer,
 * which draws decoded frames onto a Surface. It draws nothing: it counts the frames it is fed. */
#include <jni.h>

static int g_ready, g_frames;

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_initDecode(JNIEnv *env, jobject obj, jobject surface)
{
	g_ready = 1;
	g_frames = 0;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_unInitDecode(JNIEnv *env, jobject obj)
{
	g_ready = 0;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_clearScreen(JNIEnv *env, jobject obj)
{
	return 1;
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_decodeNal(JNIEnv *env, jobject obj, jbyteArray buf, jint len)
{
	if (!g_ready || buf == NULL || len <= 0) return -1;
	return ++g_frames;
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_flushDecoder(JNIEnv *env, jobject obj)
{
	return 1;
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_decode(JNIEnv *env, jobject obj, jstring fileName)
{
	return -1; /* playing a file is not stood in for */
}

JNIEXPORT jint JNICALL Java_com_nh_view_MediaPlayer_test(JNIEnv *env, jobject obj, jstring name, jobject o)
{
	return 1;
}
