/*
 * Data for one reminder, built with the constructor and then optionally the chained setters, which
 * return the same object. NotificacionHelper reads these package-private fields when it schedules
 * alarms. Options that are never set stay at 0 and false.
 */
package brirora.lib.notificaciones;

/** Recordatorio que se notifica 'dias' días después del último uso de la aplicación.
 *
 */
public class NotificacionEvento {

	String titulo;
	String descripcion;
	/**
	 * The day count is measured from the last recorded use. A value of 0 makes the alarm due at
	 * the last-use time itself.
	 */
	int dias;

	/** Icono (drawable) que se muestra dentro de la notificación.
	 *
	 */
	int iconoDentroNotificacion;

	/** Si se vuelve a programar 'dias' días después de notificarse.
	 *
	 */
	boolean repetible;

	public NotificacionEvento(String titulo, String descripcion, int dias)
	{
		this.titulo = titulo;
		this.descripcion = descripcion;
		this.dias = dias;
	}

	public NotificacionEvento setIconoDentroNotificacion(int iconoDentroNotificacion)
	{
		this.iconoDentroNotificacion = iconoDentroNotificacion;
		return this;
	}

	public NotificacionEvento setRepetible(boolean repetible)
	{
		this.repetible = repetible;
		return this;
	}

} // fin clase NotificacionEvento
