package clock;

/** An implementation of {@link Clock} that uses the system clock. */
public class SystemClock2 implements Clock {

  /**
   * Creates the shared instance on the first call and returns it afterwards.
   */
  public static SystemClock2 getInstance(){
    if(instance==null){
      instance = new SystemClock2();
    }
    return instance;
  }
  public static SystemClock2 instance;

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
