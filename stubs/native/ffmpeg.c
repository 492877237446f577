/* Stand-in for libffmpeg, the codec library that libsffdecoder (see sffdecoder.c) links to.
 * com.nh.view.MediaPlayer only loads it, so it holds nothing. */
