package com.calrefen.bilmeceler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import java.io.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import database.DatabaseHelper;

/** Each job from the launcher on, with the intents routed through the manifest as on a phone. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	private static ActivityController<? extends Activity> open(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no screen takes " + intent, info);
		try {
			return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the last tap on this one started. */
	private static Activity next(Activity from) {
		return open(shadowOf(from).getNextStartedActivity()).get();
	}

	private static Activity tap(Activity from, int id) {
		click(from, id);
		return next(from);
	}

	/** Taps a row of the screen's list and opens the screen that the tap started. */
	private static Activity tapRow(Activity screen, int listId, int position) {
		shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
		return next(screen);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String query(String sql, String... args) {
		try (Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	private static String title(int id) {
		return query("SELECT bil_adi FROM bilmece WHERE _id=?", "" + id);
	}

	private static long adLogs(String message) {
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
	}

	/** The phone's own screens: its share chooser, permission dialog and web browser; it has no store app. */
	@Before
	public void phone() {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName system = new ComponentName(packages.getPermissionControllerPackageName(), "phone");
		IntentFilter screens = new IntentFilter(Intent.ACTION_CHOOSER);
		screens.addAction(PackageManager.ACTION_REQUEST_PERMISSIONS);
		IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
		browser.addDataScheme("http");
		for (IntentFilter filter : new IntentFilter[] { screens, browser }) {
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(packages).addActivityIfNotPresent(system);
			shadowOf(packages).addIntentFilterForActivity(system, filter);
		}
	}

	/** Also the README's start: saves the start screen, drawn for real, as target/start-screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startScreen() throws IOException {
		Activity start = launch();
		assertTrue(((CheckBox) start.findViewById(R.id.checkbox_kal_bil)).isChecked());
		assertEquals(1, adLogs("banner requested"));
		ShadowLooper.idleMainLooper();
		assertTrue(((AnimationDrawable) start.findViewById(R.id.iv_animation).getBackground()).isRunning());
		View window = start.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void resumeSettingOpensLastRiddleWhenOnAndFirstWhenOff() {
		Activity start = launch();
		click(tap(start, R.id.btn_klasik), R.id.btn_sonraki_fikra);
		assertEquals(title(2), text(tap(start, R.id.btn_klasik), R.id.detay_baslik));
		click(start, R.id.checkbox_kal_bil);
		assertEquals("Bundan sonra her kategoriye ilk sıradan başlıyacaksınız.", ShadowToast.getTextOfLatestToast());
		assertEquals(title(1), text(tap(start, R.id.btn_klasik), R.id.detay_baslik));
		assertFalse(((CheckBox) launch().findViewById(R.id.checkbox_kal_bil)).isChecked());
	}

	@Test
	public void eachCategoryOpensAtItsFirstRiddleWithAnswerHidden() {
		Activity start = launch();
		int[] buttons = { R.id.btn_klasik, R.id.btn_komik, R.id.btn_cocuk, R.id.btn_zor, R.id.btn_sasirt,
				R.id.btn_sacma, R.id.btn_ilginc, R.id.btn_manili };
		int[] firstIds = { 1, 788, 1588, 2062, 2317, 2615, 3305, 4392 };
		for (int i = 0; i < 8; i++) {
			Activity detail = tap(start, buttons[i]);
			assertEquals(title(firstIds[i]), text(detail, R.id.detay_baslik));
			assertEquals(View.GONE, detail.findViewById(R.id.detay_fikra).getVisibility());
			assertTrue(text(detail, R.id.btn_tum_bilmeceler).matches("Tüm \\D+ Bilmece(ler|leri)"));
		}
	}

	@Test
	public void answerButtonShowsAndHidesTheAnswer() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.btn_cevap);
		assertEquals("NAR", text(detail, R.id.detay_fikra));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detay_fikra).getVisibility());
		click(detail, R.id.btn_cevap);
		assertEquals(View.GONE, detail.findViewById(R.id.detay_fikra).getVisibility());
	}

	@Test
	public void nextAndPreviousStayInsideTheCategoryAndSaveTheLastRiddle() {
		Activity detail = tap(launch(), R.id.btn_komik);
		click(detail, R.id.btn_onceki_fikra);
		assertEquals(title(788), text(detail, R.id.detay_baslik));
		click(detail, R.id.btn_sonraki_fikra);
		click(detail, R.id.btn_sonraki_fikra);
		assertEquals(title(789), text(detail, R.id.detay_baslik));
		assertEquals("789", query("SELECT idsi FROM kal_bil WHERE kategori=2"));
	}

	@Test
	public void mixedModeShowsRandomRiddlesAndSavesNone() {
		Activity detail = tap(launch(), R.id.btn_karisik);
		click(detail, R.id.btn_sonraki_fikra);
		click(detail, R.id.btn_onceki_fikra);
		assertNotNull(query("SELECT _id FROM bilmece WHERE bil_adi=?", text(detail, R.id.detay_baslik)));
		assertEquals("0", query("SELECT count(*) FROM kal_bil k WHERE idsi <> (SELECT min(_id) FROM bilmece WHERE kat_id=k.kategori)"));
	}

	@Test
	public void guessingTheAnswerSaysRightPartlyRightOrWrong() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.checkbox_kutucuk);
		EditText answer = detail.findViewById(R.id.kelime_txt);
		answer.setText("elma");
		click(detail, R.id.btn_kontrol);
		assertEquals(R.drawable.edittext_false, shadowOf(answer.getBackground()).getCreatedFromResId());
		answer.setText("na");
		click(detail, R.id.btn_kontrol);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yazdığın Cevabın bir kısmı doğru"));
		answer.setText(" nar ");
		click(detail, R.id.btn_kontrol);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detay_fikra).getVisibility());
		assertEquals(R.drawable.edittext_true, shadowOf(answer.getBackground()).getCreatedFromResId());
	}

	@Test
	public void starAddsAndRemovesFavouritesThatTheFavouritesScreenOpens() {
		Activity start = launch();
		click(tap(start, R.id.btn_klasik), R.id.btn_hit_ekle);
		assertEquals("Favorilere Eklendi", ShadowToast.getTextOfLatestToast());
		Activity favourites = tap(start, R.id.btn_favori);
		Activity opened = tapRow(favourites, R.id.listview_bilmeceler, 0);
		assertEquals(title(1), text(opened, R.id.detay_baslik));
		click(opened, R.id.btn_hit_ekle);
		assertNull(query("SELECT _id FROM favori"));
	}

	@Test
	public void categoryListShowsItsRiddlesInOrderAndOpensTheTappedOne() {
		Activity list = tap(tap(launch(), R.id.btn_klasik), R.id.btn_tum_bilmeceler);
		assertEquals(3, ((ListView) list.findViewById(R.id.memberList_id)).getAdapter().getItemId(2));
		assertEquals(title(2), text(tapRow(list, R.id.memberList_id, 1), R.id.detay_baslik));
	}

	@Test
	public void searchListsMatchingRiddlesAndOpensTheTappedOne() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.btn_ara);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.kelime_txt)).setText("üstünde");
		popup.findViewById(R.id.btn_ara).performClick();
		Activity results = next(detail);
		assertEquals("Arama sonuçları", text(results, R.id.text_fikralar));
		assertEquals(2, ((ListView) results.findViewById(R.id.memberList_id)).getAdapter().getCount());
		assertEquals(title(4392), text(tapRow(results, R.id.memberList_id, 1), R.id.detay_baslik));
	}

	@Test
	public void shareAsTextCopiesTheTitleAndOpensTheChooser() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.paylas);
		ClipData clip = detail.getSystemService(ClipboardManager.class).getPrimaryClip();
		assertEquals(title(1).toUpperCase() + " \n", clip.getItemAt(0).getText());
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title(1).toUpperCase() + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsImageSavesAPngAndSharesItThroughTheFileProvider() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		Activity picture = tap(detail, R.id.btn_resim_cek);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File[] saved = new File(picture.getExternalFilesDir(null), "screenshots").listFiles();
		assertTrue(saved[0].length() > 0);
		Intent share = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.exampledev.bilmeceler.provider", uri.getAuthority());
		assertEquals(saved[0].getName(), uri.getLastPathSegment());

		Activity declined = tap(detail, R.id.btn_resim_cek);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(declined.isFinishing());
	}

	@Test
	public void storeLinksFallBackToTheWebWithoutAStoreApp() {
		Activity start = launch();
		click(start, R.id.btn_yildiz);
		assertEquals("http://play.google.com/store/apps/details?id=com.exampledev.bilmeceler",
				shadowOf(start).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialShowsAsThePressCounterComesDueAndOnClosing() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		assertEquals(2, adLogs("banner requested"));
		for (int press = 1; press <= 4; press++)
			click(detail, R.id.btn_sonraki_fikra);
		assertEquals(0, adLogs("interstitial shown"));
		click(detail, R.id.btn_onceki_fikra);
		assertEquals(1, adLogs("interstitial shown"));
		click(detail, R.id.btn_anasayfa_img);
		assertEquals(2, adLogs("interstitial shown"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exitHomeBackRotationAndMenu() {
		Activity start = launch();
		click(start, R.id.btn_klasik);
		ActivityController<? extends Activity> controller = open(shadowOf(start).getNextStartedActivity());
		Activity detail = controller.get();
		Configuration landscape = new Configuration(detail.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(View.GONE, detail.findViewById(R.id.resim_baslik).getVisibility());
		assertTrue(detail.onCreateOptionsMenu(new RoboMenu(detail)));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		Activity favourites = tap(start, R.id.btn_favori);
		click(favourites, R.id.btn_anasayfa_img);
		assertTrue(favourites.isFinishing());
		click(start, R.id.btn_cikis);
		assertTrue(start.isFinishing());
	}
}
