/*
 * Runs game logic on its own thread, in step with rendering. Each time the scene manager reports
 * it is set up, the thread does one update, passes on any pending scene change request and waits
 * on its own monitor until onNotify wakes it. While paused it sleeps 10 ms per pass. When the
 * destroy flag is seen or a wait is interrupted, it has the scene manager tear down.
 */
package jp.milazo.android.alice.system;

/**
 * ゲーム全体のロジックを行うプロセススレッド
 * 
 */
public class GameProcessThread extends Thread {
  /** シーンマネージャー */
  private SceneManager sceneManager;

  /** 終了フラグ */
  private boolean isDestroy;

  /** Pause判定 */
  private boolean isPause;

  /** シーンチェンジ要求フラグ */
  private boolean sceneChangeRequest;

  public GameProcessThread(SceneManager sm) {
    sceneManager = sm;
  }

  @Override
  public synchronized void run() {
    try {
      while (!isDestroy) {
        if (!isPause) {
          if (sceneManager.isSetup()) {
            sceneManager.onUpdate(sceneChangeRequest);
            sceneChangeRequest = false;
            wait();
          }

          if (sceneManager.onSceneSetup() == true) {
            wait();
          }
        } else {
          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {}
        }
      }
    } catch (InterruptedException e) {}

    sceneManager.onDestroyFromProcess();
    sceneManager = null;
  }

  /**
   * Pause判定を解除する
   */
  public void onResume() {
    isPause = false;
  }

  /**
   * Pause判定を入れる
   */
  public void onPause() {
    isPause = true;
  }

  /**
   * スレッドを終了させる
   */
  public void onDestroy() {
    isDestroy = true;
  }

  /**
   * スレッドを起こす
   */
  public synchronized void onNotify() {
    // A notify sent while the thread is not waiting is dropped, not queued.
    if (getState() == Thread.State.WAITING) notify();
  }

  /**
   * ロビからシーンチェンジ許可が降りた事を通知する
   */
  public void onSceneChangeRequestFromLobi() {
    sceneChangeRequest = true;
  }
}
