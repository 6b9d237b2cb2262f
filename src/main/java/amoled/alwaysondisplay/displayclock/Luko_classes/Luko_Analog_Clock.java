/*
 * Draws an analog clock as a View: a face drawable plus hour, minute and second hand drawables,
 * each centred on (250,250) and rotated about that point. Hour and minute angles come from
 * updateTime, which runs when the view attaches and whenever a time tick, time-set or time-zone
 * broadcast arrives. TickTimer sets the second angle once a second and reschedules itself until
 * the view detaches. Drawable bounds are recomputed only while a flag set by updateTime,
 * onSizeChanged or a tick is pending. The four resource ids and the tint switch are static, so
 * every instance shares them.
 */
package amoled.alwaysondisplay.displayclock.Luko_classes;

import amoled.alwaysondisplay.displayclock.R;
import amoled.alwaysondisplay.displayclock.settings.ClockSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import java.util.TimeZone;

@RemoteViews.RemoteView
public class Luko_Analog_Clock extends View {
  /**
   * When true, setFaceResources multiplies the face colours by the saved clock colour. It is read
   * only there, so a change shows only after another setFaceResources call.
   */
  public static boolean tintEnabled;
  /**
   * Hold the ids most recently passed to setFaceResources by any instance. Nothing in this class
   * reads them back.
   */
  public static int faceResId;
  public static int hourResId;
  public static int minuteResId;
  public static int secondResId;
  public Drawable faceDrawable;
  ClockSettings settings;
  private Handler handler;
  /**
   * Fractional hours in the range 0..24, as left by updateTime. onDraw divides by 12, so afternoon
   * values wrap a full turn.
   */
  private float hourAngle;
  private Drawable hourDrawable;
  private Time time;
  private Drawable minuteDrawable;
  /**
   * Fractional minutes in the range 0..60, not degrees.
   */
  private float minuteAngle;
  private Drawable secondDrawable;
  TickTimer tickTimer;
  /**
   * Set by each tick and cleared in onDraw. It tells onDraw to recompute the second hand's bounds.
   */
  boolean secondChanged;
  /**
   * Degrees, at 6 per second.
   */
  float secondAngle;
  Context context;
  private BroadcastReceiver timeReceiver;
  private int baseHeight;
  private int baseWidth;
  /**
   * Set by updateTime and onSizeChanged, and consumed by the next onDraw, which then re-centres
   * the face, hour and minute drawables.
   */
  private boolean needsBoundsUpdate;
  /**
   * Keeps repeated attaches from registering the receiver twice.
   */
  private boolean receiverRegistered;

  /**
   * context is assigned before setFaceResources because that call uses it to load the drawables.
   * time stays null until onAttachedToWindow creates it.
   */
  public Luko_Analog_Clock(Context context) {
    super(context);
    handler = new Handler();
    tickTimer = new TickTimer(this);
    secondChanged = false;
    secondAngle = 0F;
    timeReceiver = new TimeChangeReceiver(this);
    this.context = context;
    setFaceResources(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);
    baseWidth = 550;
    baseHeight = 550;
  }

  public Luko_Analog_Clock(Context context, AttributeSet attrs) {
    this(context, attrs, (byte) 0);
  }

  /**
   * Inflation constructor; the byte parameter only tells it apart from the public one. It creates
   * time at once and uses TimeZoneReceiver, whose handling matches TimeChangeReceiver.
   */
  private Luko_Analog_Clock(Context context, AttributeSet attrs, byte unused) {
    super(context, attrs, 0);

    handler = new Handler();
    tickTimer = new TickTimer(this);
    timeReceiver = new TimeZoneReceiver(this);
    this.context = context;
    setFaceResources(R.drawable.flat_analog_simple_clock, R.drawable.flat_analog_simple_hour, R.drawable.flat_analog_simple_minute, R.drawable.flat_analog_simple_sec);

    time = new Time();
    baseWidth = 550;
    baseHeight = 550;
  }

  /**
   * Example at 10:30:30: minuteAngle = 30 + 30/60 = 30.5 and hourAngle = 10 + 30.5/60 ≈ 10.508.
   * onDraw turns these into 183 and about 315.25 degrees.
   */
  private void updateTime() {
    time.setToNow();
    int hour = time.hour;
    minuteAngle = (time.minute + time.second / 60.0F);
    hourAngle = (hour + minuteAngle / 60.0F);
    needsBoundsUpdate = true;
  }

  /**
   * Replaces all four drawables. The new drawables get their bounds on the next onDraw after
   * updateTime or a size change; the second hand gets them after the next tick.
   */
  public final void setFaceResources(int faceRes, int hourRes, int minuteRes, int secondRes) {
    // Constructed before the static getClockColor read below.
    settings = new ClockSettings(context);
    faceDrawable = ContextCompat.getDrawable(context, faceRes);
    hourDrawable = ContextCompat.getDrawable(context, hourRes);
    faceResId = faceRes;
    hourResId = hourRes;
    minuteResId = minuteRes;
    secondResId = secondRes;
    if (tintEnabled)
      faceDrawable.setColorFilter(new PorterDuffColorFilter(ClockSettings.getClockColor(), PorterDuff.Mode.MULTIPLY));
    minuteDrawable = ContextCompat.getDrawable(context, minuteRes);
    secondDrawable = ContextCompat.getDrawable(context, secondRes);
  }

  /**
   * The receiver is delivered on handler, which uses the looper of the thread that built the view.
   * time is rebuilt in the default zone and filled before the timer starts, because every tick
   * reads it.
   */
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!receiverRegistered) {
      receiverRegistered = true;
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.TIME_TICK");
      filter.addAction("android.intent.action.TIME_SET");
      filter.addAction("android.intent.action.TIMEZONE_CHANGED");
      getContext().registerReceiver(timeReceiver, filter, null, handler);
    }
    time = new Time();
    updateTime();
    tickTimer.start();
  }

  /**
   * Cancelling the timer and unregistering are both tied to the registered flag, so a detach
   * without a matching attach does nothing.
   */
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (receiverRegistered) {
      tickTimer.cancel();
      getContext().unregisterReceiver(timeReceiver);
      receiverRegistered = false;
    }
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Both flags are read and cleared first, so each pending change causes exactly one bounds
    // pass, in this draw.
    boolean boundsChanged = this.needsBoundsUpdate;
    if (boundsChanged)
      this.needsBoundsUpdate = false;
    boolean secondMoved = this.secondChanged;
    if (secondMoved)
      this.secondChanged = false;
    Drawable localDrawable = this.faceDrawable;
    int width = localDrawable.getIntrinsicWidth();
    int height = localDrawable.getIntrinsicHeight();
    boolean scaled = false;
    // Faces larger than 500px are scaled down around the centre
    if ((500 < width) || (500 < height)) {
      scaled = true;
      // Example: a 1000x800 face gives scale min(0.5, 0.625) = 0.5 and is drawn at half size about
      // the centre point.
      float scale = Math.min(500.0F / width, 500.0F / height);
      canvas.save();
      canvas.scale(scale, scale, 250.0F, 250.0F);
    }
    int halfWidth;
    int halfHeight;
    if (boundsChanged) {
      halfWidth = width / 2;
      halfHeight = height / 2;
      // Centres the drawable on (250,250) at its intrinsic size. For example, a 300x300 face gets
      // bounds from 100,100 to 400,400.
      localDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }
    localDrawable.draw(canvas);
    // Each hand is drawn inside its own save/restore, so its rotation does not carry over to the
    // next hand.
    canvas.save();
    canvas.rotate(360.0F * (this.hourAngle / 12.0F), 250.0F, 250.0F);
    localDrawable = this.hourDrawable;
    if (boundsChanged) {
      halfWidth = localDrawable.getIntrinsicWidth() / 2;
      halfHeight = localDrawable.getIntrinsicHeight() / 2;
      localDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }
    localDrawable.draw(canvas);
    canvas.restore();

    canvas.save();
    canvas.rotate(360.0F * (this.minuteAngle / 60.0F), 250.0F, 250.0F);
    localDrawable = this.minuteDrawable;
    if (boundsChanged) {
      halfWidth = localDrawable.getIntrinsicWidth() / 2;
      halfHeight = localDrawable.getIntrinsicHeight() / 2;
      localDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }
    localDrawable.draw(canvas);
    canvas.restore();

    canvas.save();
    // secondAngle is already in degrees, unlike the hour and minute values, which are converted
    // here.
    canvas.rotate(this.secondAngle, 250.0F, 250.0F);
    if (secondMoved) {
      halfWidth = secondDrawable.getIntrinsicWidth() / 2;
      halfHeight = secondDrawable.getIntrinsicHeight() / 2;
      this.secondDrawable.setBounds(250 - halfWidth, 250 - halfHeight, halfWidth + 250, halfHeight + 250);
    }
    this.secondDrawable.draw(canvas);
    canvas.restore();

    // Balances the save made by the scale step, leaving the canvas as it was received.
    if (scaled)
      canvas.restore();
  }

  /**
   * Shrinks the 550x550 base to fit while keeping it square.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    // This branch runs only when the width is constrained below the 550 base. Example: a width of
    // 275 with an unspecified height gives widthScale 0.5 and heightScale 1, so the view requests
    // 275x275.
    if (widthMode != View.MeasureSpec.UNSPECIFIED)
      if (widthSize < this.baseWidth) {
        float widthScale = (float) widthSize / this.baseWidth;
        float heightScale = 1.0F;
        if (heightMode != View.MeasureSpec.UNSPECIFIED) {
          if (heightSize < this.baseHeight) {
            heightScale = (float) heightSize / this.baseHeight;
          }
        }
        float scale = Math.min(widthScale, heightScale);
        int measuredWidth = resolveSize((int) (scale * this.baseWidth), widthMeasureSpec);
        int measuredHeight = resolveSize((int) (scale * this.baseHeight), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        return;
      }
    // Example: heightSize 440 gives scale = 0.8 and a 440x440 request, which resolveSize then
    // clamps to the specs. An unspecified height leaves the base size.
    float scale = heightMode != View.MeasureSpec.UNSPECIFIED
        ? Math.min(1.0F, (float) heightSize / this.baseHeight) : 1.0F;
    int finalWidth = resolveSize((int) (scale * this.baseWidth), widthMeasureSpec);
    int finalHeight = resolveSize((int) (scale * this.baseHeight), heightMeasureSpec);
    setMeasuredDimension(finalWidth, finalHeight);
  }

  /**
   * Flags the bounds for recomputation on the next draw.
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    needsBoundsUpdate = true;
  }

  /**
   * Counts down 10 s in 1 s ticks and restarts itself from onFinish, so ticks continue until
   * onDetachedFromWindow cancels it.
   */
  public final class TickTimer extends CountDownTimer {
    final Luko_Analog_Clock clock;

    public TickTimer(Luko_Analog_Clock analogClock) {
      super(10000L, 1000L);
        clock = analogClock;
    }

    public final void onFinish() {
      this.clock.tickTimer.start();
    }

    /**
     * Example: second 45 gives a 270 degree angle. Only the second is taken here; the hour and
     * minute angles still wait for updateTime.
     */
    public final void onTick(long millisUntilFinished) {
      this.clock.time.setToNow();
        clock.secondAngle= (6.0F * clock.time.second);
        clock.secondChanged = true;
        clock.invalidate();
    }
  }

  final class TimeChangeReceiver extends BroadcastReceiver {
    final Luko_Analog_Clock clock;

    TimeChangeReceiver(Luko_Analog_Clock luko_analog_clock) {
      clock = luko_analog_clock;
    }

    /**
     * On a time-zone change, time is rebuilt in the zone named by the time-zone extra;
     * TimeZone.getTimeZone falls back to GMT for an unknown id. Every action then recomputes the
     * hour and minute angles and redraws. TIME_TICK arrives each minute, which keeps the minute
     * hand current.
     */
    public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED"))
        clock.time = new Time(TimeZone.getTimeZone(intent.getStringExtra("time-zone")).getID());
      clock.updateTime();
      clock.invalidate();
    }
  }

  final class TimeZoneReceiver extends BroadcastReceiver {
    final Luko_Analog_Clock clock;

    TimeZoneReceiver(Luko_Analog_Clock luko_analog_clock) {
      clock = luko_analog_clock;
    }

    public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED"))
        clock.time = new Time(TimeZone.getTimeZone(intent.getStringExtra("time-zone")).getID());
      clock.updateTime();
      clock.invalidate();
    }
  }
}
