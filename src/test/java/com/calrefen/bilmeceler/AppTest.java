package com.calrefen.bilmeceler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import database.DatabaseHelper;

/** The app's uses from the launcher on, each screen opened through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The start screen is whichever activity the manifest gives the launcher intent.
	 */
	private static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	/**
	 * The resolved manifest entry names the class, and setup() takes it through create, start and
	 * resume; an unknown class fails the test as an AssertionError.
	 */
	private static ActivityController<? extends Activity> open(Intent intent) {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		try {
			return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a screen started once is opened
	 * once.
	 */
	private static Activity next(Activity from) {
		return open(shadowOf(from).getNextStartedActivity()).get();
	}

	private static Activity tap(Activity from, int id) {
		click(from, id);
		return next(from);
	}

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

	/**
	 * Gives the first column of the first row as text, such as "0" for an empty count, through a
	 * fresh helper on the riddles database.
	 */
	private static String query(String sql, String... args) {
		return DatabaseUtils.stringForQuery(new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), sql, args);
	}

	private static void showsRiddle(Activity screen, int id) {
		assertEquals(query("SELECT bil_adi FROM bilmece WHERE _id=?", "" + id), text(screen, R.id.detay_baslik));
	}

	/**
	 * Counts exact matches only, so each banner load or interstitial show adds one.
	 */
	private static long adLogs(String message) {
		return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
	}

	/** Also the README's start. */
	@Test
	public void startScreen() {
		Activity start = launch();
		// A fresh install has the resume setting on.
		assertTrue(((CheckBox) start.findViewById(R.id.checkbox_kal_bil)).isChecked());
		assertEquals(1, adLogs("banner requested"));
		// Queued main-thread work runs before the animation is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(((AnimationDrawable) start.findViewById(R.id.iv_animation).getBackground()).isRunning());
	}

	@Test
	public void resumeSettingOpensLastRiddleWhenOnAndFirstWhenOff() {
		Activity start = launch();
		// Worked example: one next press on classic riddle 1 saves riddle 2, so reopening shows 2.
		// Once the box is unticked, the same button shows 1, and a new start screen keeps the box
		// unticked.
		click(tap(start, R.id.btn_klasik), R.id.btn_sonraki_fikra);
		showsRiddle(tap(start, R.id.btn_klasik), 2);
		click(start, R.id.checkbox_kal_bil);
		assertEquals("Bundan sonra her kategoriye ilk sıradan başlıyacaksınız.", ShadowToast.getTextOfLatestToast());
		showsRiddle(tap(start, R.id.btn_klasik), 1);
		assertFalse(((CheckBox) launch().findViewById(R.id.checkbox_kal_bil)).isChecked());
	}

	@Test
	public void eachCategoryOpensAtItsFirstRiddleWithAnswerHidden() {
		Activity start = launch();
		int[] buttons = { R.id.btn_klasik, R.id.btn_komik, R.id.btn_cocuk, R.id.btn_zor, R.id.btn_sasirt,
				R.id.btn_sacma, R.id.btn_ilginc, R.id.btn_manili };
		// Each category's lowest _id in the raw data, in button order; with nothing saved yet,
		// each button opens there.
		int[] firstIds = { 1, 788, 1588, 2062, 2317, 2615, 3305, 4392 };
		for (int i = 0; i < 8; i++) {
			Activity detail = tap(start, buttons[i]);
			showsRiddle(detail, firstIds[i]);
			assertFalse(detail.findViewById(R.id.detay_fikra).isShown());
			// Accepts any digit-free category name and either plural ending.
			assertTrue(text(detail, R.id.btn_tum_bilmeceler).matches("Tüm \\D+ Bilmece(ler|leri)"));
		}
	}

	@Test
	public void answerButtonShowsAndHidesTheAnswer() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.btn_cevap);
		assertEquals("NAR", text(detail, R.id.detay_fikra));
		assertTrue(detail.findViewById(R.id.detay_fikra).isShown());
		click(detail, R.id.btn_cevap);
		assertFalse(detail.findViewById(R.id.detay_fikra).isShown());
	}

	@Test
	public void nextAndPreviousStayInsideTheCategoryAndSaveTheLastRiddle() {
		Activity detail = tap(launch(), R.id.btn_komik);
		// Previous on a category's first riddle stays on it instead of leaving the category.
		click(detail, R.id.btn_onceki_fikra);
		showsRiddle(detail, 788);
		click(detail, R.id.btn_sonraki_fikra);
		click(detail, R.id.btn_sonraki_fikra);
		showsRiddle(detail, 789);
		assertEquals("789", query("SELECT idsi FROM kal_bil WHERE kategori=2"));
	}

	@Test
	public void mixedModeShowsRandomRiddlesAndSavesNone() {
		Activity detail = tap(launch(), R.id.btn_karisik);
		click(detail, R.id.btn_sonraki_fikra);
		click(detail, R.id.btn_onceki_fikra);
		assertEquals("1", query("SELECT count(*) FROM bilmece WHERE bil_adi=?", text(detail, R.id.detay_baslik)));
		// No row has moved off its category's lowest id; row 10, category 1 with idsi 1, passes
		// too.
		assertEquals("0", query("SELECT count(*) FROM kal_bil k WHERE idsi <> (SELECT min(_id) FROM bilmece WHERE kat_id=k.kategori)"));
	}

	@Test
	public void guessingTheAnswerSaysRightPartlyRightOrWrong() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.checkbox_kutucuk);
		EditText answer = detail.findViewById(R.id.kelime_txt);
		// Against "NAR": a wrong word gives the false background and a part gives only the partial
		// toast. The whole word in lower case with spaces around counts as right.
		answer.setText("elma");
		click(detail, R.id.btn_kontrol);
		assertEquals(R.drawable.edittext_false, shadowOf(answer.getBackground()).getCreatedFromResId());
		answer.setText("na");
		click(detail, R.id.btn_kontrol);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yazdığın Cevabın bir kısmı doğru"));
		answer.setText(" nar ");
		click(detail, R.id.btn_kontrol);
		assertTrue(detail.findViewById(R.id.detay_fikra).isShown());
		assertEquals(R.drawable.edittext_true, shadowOf(answer.getBackground()).getCreatedFromResId());
	}

	@Test
	public void starAddsAndRemovesFavouritesThatTheFavouritesScreenOpens() {
		Activity start = launch();
		// Starred riddle 1 becomes the favourites list's first row; starring it again there
		// empties favori.
		click(tap(start, R.id.btn_klasik), R.id.btn_hit_ekle);
		assertEquals("Favorilere Eklendi", ShadowToast.getTextOfLatestToast());
		Activity favourites = tap(start, R.id.btn_favori);
		Activity opened = tapRow(favourites, R.id.listview_bilmeceler, 0);
		showsRiddle(opened, 1);
		click(opened, R.id.btn_hit_ekle);
		assertEquals("0", query("SELECT count(*) FROM favori"));
	}

	@Test
	public void categoryListShowsItsRiddlesInOrderAndOpensTheTappedOne() {
		Activity list = tap(tap(launch(), R.id.btn_klasik), R.id.btn_tum_bilmeceler);
		// Item ids are _ids in ascending order, so position 2 holds 3 and position 1 opens riddle
		// 2.
		assertEquals(3, ((ListView) list.findViewById(R.id.memberList_id)).getAdapter().getItemId(2));
		showsRiddle(tapRow(list, R.id.memberList_id, 1), 2);
	}

	@Test
	public void searchListsMatchingRiddlesAndOpensTheTappedOne() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.btn_ara);
		// The search field and button live in a popup window, so they are found in its content
		// view, not the activity.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.kelime_txt)).setText("üstünde");
		popup.findViewById(R.id.btn_ara).performClick();
		Activity results = next(detail);
		assertEquals(2, ((ListView) results.findViewById(R.id.memberList_id)).getAdapter().getCount());
		// Listed by _id, the second of the two matches is 4392, manili's first riddle.
		showsRiddle(tapRow(results, R.id.memberList_id, 1), 4392);
	}

	@Test
	public void shareAsTextCopiesTheTitleAndOpensTheChooser() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		click(detail, R.id.paylas);
		String title = text(detail, R.id.detay_baslik).toUpperCase();
		// The clipboard text ends in a space and a newline, the shared text in a newline alone;
		// both upper-case the title.
		assertEquals(title + " \n", detail.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(title + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAsImageSavesAPngAndSharesItThroughTheFileProvider() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		Activity picture = tap(detail, R.id.btn_resim_cek);
		// Accepting must write a non-empty image under screenshots and share it by a URI ending in
		// the file's name; declining, below, finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File[] saved = new File(picture.getExternalFilesDir(null), "screenshots").listFiles();
		assertTrue(saved[0].length() > 0);
		Intent share = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(saved[0].getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		Activity declined = tap(detail, R.id.btn_resim_cek);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(declined.isFinishing());
	}

	@Test
	public void storeLinksFallBackToTheWebWithoutAStoreApp() {
		Activity start = launch();
		// Starting an intent that nothing resolves now throws; only the web address gets a
		// handler, so the rating button must fall back to it.
		shadowOf(start.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.exampledev.bilmeceler"));
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		click(start, R.id.btn_yildiz);
		assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
	}

	@Test
	public void interstitialShowsAsThePressCounterComesDueAndOnClosing() {
		Activity detail = tap(launch(), R.id.btn_klasik);
		// One banner from the start screen, one from the riddle screen.
		assertEquals(2, adLogs("banner requested"));
		for (int press = 1; press <= 4; press++)
			click(detail, R.id.btn_sonraki_fikra);
		assertEquals(0, adLogs("interstitial shown"));
		click(detail, R.id.btn_onceki_fikra);
		// Four next presses show nothing; the fifth press, here previous, shows the interstitial.
		assertEquals(1, adLogs("interstitial shown"));
		click(detail, R.id.btn_anasayfa_img);
		assertEquals(2, adLogs("interstitial shown"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void exitHomeBackRotationAndMenu() {
		Activity start = launch();
		click(start, R.id.btn_klasik);
		var controller = open(shadowOf(start).getNextStartedActivity());
		// The controller recreates the same screen with the landscape qualifier, whose layout
		// hides the title image.
		RuntimeEnvironment.setQualifiers("+land");
		Activity detail = controller.configurationChange().get();
		assertEquals(View.GONE, detail.findViewById(R.id.resim_baslik).getVisibility());
		assertTrue(detail.onCreateOptionsMenu(new RoboMenu(detail)));
		// Back, home and exit must each finish their screen.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		Activity favourites = tap(start, R.id.btn_favori);
		click(favourites, R.id.btn_anasayfa_img);
		assertTrue(favourites.isFinishing());
		click(start, R.id.btn_cikis);
		assertTrue(start.isFinishing());
	}
}
