package tnd.mahjongconnect.linkthree;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    public void launchInitialisesTheGameWithTheLauncherAsItsConnect() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        LinkThree game = (LinkThree) ((AndroidApplication) launcher).getApplicationListener();
        assertSame(launcher, game.connect);
        assertTrue(launcher.isMobileAdsInitializeCalled.get());
    }
}
