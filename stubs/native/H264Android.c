/* Stand-in for libH264Android, the H.264 software decoder (a renderer) behind
 * com.zenvenex.android.view.VideoView. It decodes nothing: for each payload it paints a whole
 * RGB565 frame of the size given to InitDecoder in one colour taken from the payload bytes. */
#include <jni.h>

static int g_width, g_height;

JNIEXPORT jint JNICALL Java_com_zenvenex_android_view_VideoView_InitDecoder(JNIEnv *env, jobject obj, jint w, jint h)
{
	if (w <= 0 || h <= 0) return -1;
	g_width = w;
	g_height = h;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zenvenex_android_view_VideoView_UninitDecoder(JNIEnv *env, jobject obj)
{
	g_width = g_height = 0;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zenvenex_android_view_VideoView_DecoderNal(JNIEnv *env, jobject obj, jbyteArray in, jint insize, jbyteArray out)
{
	if (g_width <= 0 || in == NULL || out == NULL || insize <= 0) return -1;
	jsize inlen = (*env)->GetArrayLength(env, in);
	jsize outlen = (*env)->GetArrayLength(env, out);
	if (insize > inlen) insize = inlen;
	long frame = 2L * g_width * g_height;
	if (frame > outlen) return -1;
	jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
	unsigned int sum = 0;
	for (jint i = 0; i < insize; i++) sum = sum * 31 + (unsigned char) src[i];
	(*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
	unsigned short px = (unsigned short) (sum ^ (sum >> 16));
	jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
	for (long i = 0; i < frame; i += 2) {
		dst[i] = (jbyte) (px & 0xff);        /* little-endian, as Bitmap.copyPixelsFromBuffer reads it */
		dst[i + 1] = (jbyte) (px >> 8);
	}
	(*env)->ReleaseByteArrayElements(env, out, dst, 0);
	return insize;
}
