package fr.pcsoft.wdjava.core.util;

public class Stopwatch
{
  // Type de stopwatch
  private int        kind           = 0;
  private long       elapsedMillis  = 0;
  private boolean    running        = false;

  public Stopwatch(int nKind)
  {
    kind = nKind;
  }

  /**
   * Renvoie le type du chronomètre.
   * 
   * @return Le type du chronomètre.
   */
  public final int getKind()
  {
    return kind;
  }

  /**
   * Stopper le chrono
   */
  public void stop()
  {
    elapsedMillis = getElapsedMillis();
    running = false;
  }

  /**
   * Reprendre le chrono
   */
  public void resume()
  {
    if (!running) {
      running = true;
      elapsedMillis = System.currentTimeMillis() - elapsedMillis;
    }
  }

  /**
   * Démarrer le chrono
   */
  public void start()
  {
    running = true;
    elapsedMillis = System.currentTimeMillis();
  }

  /**
   * Réinitialiser le chrono.
   */
  public void reset()
  {
    running = false;
    elapsedMillis = 0;
  }

  /**
   * Obtenir le temps écoulé.
   * 
   * @return Le temps écoulé en millisecondes.
   */
  public long getElapsedMillis()
  {
    return (running ? (System.currentTimeMillis() - elapsedMillis) : elapsedMillis);
  }
}
