/*
 * Tests the reminder alarms. After start-up and the permission request, pausing the activity
 * schedules eight alarms at fixed whole-day offsets from the pause. Firing the earliest alarm
 * posts one notification that opens BongosActivity, and resuming gives the same offsets again,
 * measured from the new moment. dias turns the shadow AlarmManager's alarms into day offsets from
 * a reference time, so each check depends on reading System.currentTimeMillis just before the call
 * that schedules.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import brirora.bongodrumshd.R;

/** Job 13: the reminders, scheduled from the last use and posted when due. */
public class NotificacionesTest extends PruebaBongos {

	static final long DIA = 24L * 60 * 60 * 1000;

	ShadowAlarmManager alarmas() {
		return shadowOf((AlarmManager) actividad.getSystemService(Context.ALARM_SERVICE));
	}

	/** The whole days after 'desde' of the scheduled alarms, sorted; each at most a minute past its day. */
	List<Long> dias(long desde) {
		List<Long> dias = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarma : alarmas().getScheduledAlarms()) {
			// The remainder must be under a minute, so an alarm counts only if it falls within 60
			// s after a whole number of days from 'desde'; 2 days plus 500 ms passes as day 2,
			// while 2 days minus 1 s fails.
			assertTrue((alarma.triggerAtTime - desde) % DIA < 60000);
			dias.add((alarma.triggerAtTime - desde) / DIA);
		}
		// A null comparator sorts in natural order, so the order the shadow returns alarms in
		// doesn't matter, and duplicates such as the two 6s are kept.
		dias.sort(null);
		return dias;
	}

	@Test
	public void losRecordatoriosSeProgramanDesdeElUltimoUsoYSePublican() {
		arrancar();
		esperar(() -> shadowOf(actividad).getLastRequestedPermission() != null);
		// Read just before pause, so alarms set during pause land a few milliseconds after whole
		// days from it, inside the minute dias allows.
		long antes = System.currentTimeMillis();
		controlador.pause();
		assertEquals(List.of(2L, 4L, 5L, 6L, 6L, 7L, 8L, 10L), dias(antes));

		ShadowAlarmManager.ScheduledAlarm primera = alarmas().peekNextScheduledAlarm();
		assertEquals(2, (primera.triggerAtTime - antes) / DIA);
		long disparo = System.currentTimeMillis();
		// fireAlarm sends the alarm's PendingIntent; 'disparo' was read just before, so the next
		// alarm can be measured from the firing.
		alarmas().fireAlarm(primera);
		NotificationManager avisos = (NotificationManager) actividad.getSystemService(Context.NOTIFICATION_SERVICE);
		esperar(() -> shadowOf(avisos).getAllNotifications().size() == 1);
		Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
		assertEquals(actividad.getString(R.string.titulo_05_notificacion_bongo), aviso.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(actividad.getString(R.string.descripcion_05_notificacion_bongo), aviso.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.iconotificacion, aviso.getSmallIcon().getResId());
		Intent alPulsar = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(BongosActivity.class.getName(), alPulsar.getComponent().getClassName());
		assertEquals(actividad.getString(R.string.titulo_05_notificacion_bongo), alPulsar.getStringExtra("notification_title"));
		// After the firing there are eight alarms again, and one lies 2 days (within a minute)
		// after the firing time.
		assertEquals(8, alarmas().getScheduledAlarms().size());
		assertTrue(alarmas().getScheduledAlarms().stream().anyMatch(alarma -> alarma.triggerAtTime - disparo - 2 * DIA >= 0
				&& alarma.triggerAtTime - disparo - 2 * DIA < 60000));

		// The wait makes 'vuelta' later than 'antes', so alarms left as they were would fall just
		// short of whole days from 'vuelta' and fail the minute check in dias; the same list
		// passes only if resume schedules them from the new time.
		esperarReal(1000);
		long vuelta = System.currentTimeMillis();
		controlador.resume();
		assertEquals(List.of(2L, 4L, 5L, 6L, 6L, 7L, 8L, 10L), dias(vuelta));
	}
}
