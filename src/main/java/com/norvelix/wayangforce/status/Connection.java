/*
 * Each connection state overrides status to call its matching ConnectionStatus method. A caller
 * maps any state to a value of its chosen type E by implementing one callback per state rather
 * than switching on the constant.
 */
package com.norvelix.wayangforce.status;

public enum Connection
{
	connected
	{
		@Override
		public <E> E status(ConnectionStatus<E> connectionStatus)
		{
			return connectionStatus.isConnected();
		}
	},
	
	timeOut
	{
		@Override
		public <E> E status(ConnectionStatus<E> connectionStatus)
		{
			return connectionStatus.isTimeOut();
		}
	},
	
	offline
	{
		@Override
		public <E> E status(ConnectionStatus<E> connectionStatus)
		{
			return connectionStatus.isOffline();
		}
	},
	
	blocked
	{
		@Override
		public <E> E status(ConnectionStatus<E> connectionStatus)
		{
			return connectionStatus.isBlocked();
		}
	},
	
	failed
	{
		@Override
		public <E> E status(ConnectionStatus<E> connectionStatus)
		{
			return connectionStatus.isFailed();
		}
	};
	
	public abstract <E> E status(ConnectionStatus<E> connectionStatus);
	
	/**
	 * One callback per constant; status returns whatever the chosen callback returns.
	 */
	public static interface ConnectionStatus<E>
	{
		public E isConnected();
		public E isTimeOut();
		public E isOffline();
		public E isBlocked();
		public E isFailed();
	}
}
